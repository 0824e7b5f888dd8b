// Stands in for Play services' RuntimeExecutionException: a task's failure thrown from getResult.
package tasks;

public final class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
