package camera.callbacks;

/** Holds the callback a CameraCallbackTask of kind 0 calls. */
public final class CallbackHolder {
    public final RequestObserver function;

    public CallbackHolder(RequestObserver function) {
        this.function = function;
    }
}
