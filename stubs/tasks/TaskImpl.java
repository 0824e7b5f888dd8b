// Stands in for Play services' Task implementation: its state and the listeners flushed once it completes.
package tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class TaskImpl<T> extends Task<T> {
    private final Object lock = new Object();
    public final ConcurrentLinkedQueue<TaskListener> listenerQueue = new ConcurrentLinkedQueue<>();
    private boolean complete;
    private boolean canceled;
    private T result;
    private Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public T getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public void setResult(T value) {
        if (!trySetResult(value)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetResult(T value) {
        return complete(value, null, false);
    }

    /**
     * A null exception is not rejected here, so the task completes as successful with a null
     * result; Play services' setException throws NullPointerException for null instead.
     */
    public void setException(Exception e) {
        if (!complete(null, e, false)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetCanceled() {
        return complete(null, null, true);
    }

    private boolean complete(T value, Exception e, boolean cancel) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = e;
            canceled = cancel;
        }
        flushIfComplete();
        return true;
    }

    /** Hands the completed task to each queued listener once. */
    public void flushIfComplete() {
        if (!isComplete()) {
            return;
        }
        TaskListener listener;
        while ((listener = listenerQueue.poll()) != null) {
            listener.onComplete(this);
        }
    }

    private Task<T> add(TaskListener listener) {
        listenerQueue.add(listener);
        flushIfComplete();
        return this;
    }

    @Override
    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        return add(new TaskListener(executor, listener));
    }

    @Override
    public Task<T> addOnSuccessListener(Executor executor, i5.OnSuccessListener<? super T> listener) {
        return add(new TaskListener(executor, listener));
    }

    @Override
    public Task<T> addOnFailureListener(Executor executor, i5.OnFailureListener listener) {
        return add(new TaskListener(executor, listener));
    }

    /** The task that the continuation's task completes once this one succeeds. */
    public <R> TaskImpl<R> onSuccessTask(Executor executor, SuccessContinuation<T, R> continuation) {
        TaskImpl<R> next = new TaskImpl<>();
        add(new TaskListener(executor, continuation, next));
        return next;
    }

    @Override
    public Task<T> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return add(new TaskListener(executor, listener));
    }
}
