// Stands in for CameraX's CaptureCallbackExecutorWrapper: holds the wrapped capture callback.
package control;

public class CaptureCallbackExecutorWrapper {
    public final Object callback;

    public CaptureCallbackExecutorWrapper(Object callback) {
        this.callback = callback;
    }
}
