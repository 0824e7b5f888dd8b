// Stands in for CameraX's CameraCaptureFailure (a failed capture's report).
package platform;

public class CameraCaptureFailure {
}
