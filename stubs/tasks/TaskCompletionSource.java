// Stands in for Play services' TaskCompletionSource: the producer side of a task.
package tasks;

public class TaskCompletionSource<T> {
    private final TaskImpl<T> task = new TaskImpl<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.setResult(result);
    }

    public void setException(Exception e) {
        task.setException(e);
    }

    public boolean trySetCanceled() {
        return task.trySetCanceled();
    }
}
