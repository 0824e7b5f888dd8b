// Stands in for CameraX's CameraCaptureCallback: callbacks subclass it and override what they need.
package platform;

import keys.ComponentKey;

public abstract class CameraCaptureCallback {
    /** A capture completed with its result. */
    public void dispatchComponent(int captureConfigId, ComponentKey result) {
    }

    /** A capture failed. */
    public void dispatchCapture(int captureConfigId, CameraCaptureFailure failure) {
    }
}
