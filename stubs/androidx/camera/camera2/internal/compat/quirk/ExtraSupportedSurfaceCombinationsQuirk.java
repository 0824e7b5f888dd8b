// Stands in for CameraX's quirk that lists a device's extra supported surface combinations.
package androidx.camera.camera2.internal.compat.quirk;

public class ExtraSupportedSurfaceCombinationsQuirk {
}
