package camera.callbacks;

/** A two-argument camera callback. */
public interface RequestObserver {
    void apply(int code, Object value);
}
