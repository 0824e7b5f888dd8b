// Stands in for CameraX's CameraCaptureResult, also used as a Firebase component registry key.
package keys;

public class ComponentKey {
}
