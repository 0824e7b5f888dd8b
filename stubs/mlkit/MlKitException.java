// Stands in for ML Kit's MlKitException.
package mlkit;

public final class MlKitException extends Exception {
    public MlKitException(String message, Throwable cause) {
        super(message, cause);
    }
}
