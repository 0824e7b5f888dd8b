// Stands in for CameraX's StateCallbackExecutorWrapper: holds the app's CameraDevice.StateCallback.
package control;

public class StateCallbackExecutorWrapper {
    public final Object callback;

    public StateCallbackExecutorWrapper(Object callback) {
        this.callback = callback;
    }
}
