package app.platform;

/** A camera operation that did not complete; code tells why. */
public class CameraException extends Exception {
    public final int code;

    public CameraException(String message, int code) {
        super(message);
        this.code = code;
    }
}
