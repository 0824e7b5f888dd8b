// Stands in for Play services' SuccessContinuation: the task that follows a result.
package tasks;

public interface SuccessContinuation<T, R> {
    TaskImpl<R> then(T result) throws Exception;
}
