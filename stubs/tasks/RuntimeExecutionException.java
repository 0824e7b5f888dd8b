// Stands in for Play services' RuntimeExecutionException: a task's failure thrown from getResult.
package tasks;

public final class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
