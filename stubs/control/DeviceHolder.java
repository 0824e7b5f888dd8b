// Stands in for CameraX's StateCallbackExecutorWrapper: holds the app's CameraDevice.StateCallback.
package control;

public class DeviceHolder {
    public final Object callback;

    public DeviceHolder(Object callback) {
        this.callback = callback;
    }
}
