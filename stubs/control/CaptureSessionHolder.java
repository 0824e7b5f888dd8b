// Stands in for CameraX's CaptureCallbackExecutorWrapper: holds the wrapped capture callback.
package control;

public class CaptureSessionHolder {
    public final Object callback;

    public CaptureSessionHolder(Object callback) {
        this.callback = callback;
    }
}
