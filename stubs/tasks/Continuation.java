// Stands in for Play services' SuccessContinuation: the task that follows a result.
package tasks;

public interface Continuation<T, R> {
    TaskImpl<R> then(T result) throws Exception;
}
