// Stands in for ML Kit's MlKitException.
package mlkit;

public final class MlKitError extends Exception {
    public MlKitError(String message, Throwable cause) {
        super(message, cause);
    }
}
