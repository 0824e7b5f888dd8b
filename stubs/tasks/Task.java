// Stands in for Play services' Task: the result of an asynchronous operation and its listeners.
package tasks;

import java.util.concurrent.Executor;

public abstract class Task<T> {
    public abstract boolean isComplete();

    public abstract boolean isCanceled();

    public abstract boolean isSuccessful();

    /** The result; a failure is thrown as RuntimeExecutionException, a cancellation as CancellationException. */
    public abstract T getResult();

    public abstract Exception getException();

    public abstract Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener);

    public abstract Task<T> addOnSuccessListener(Executor executor, i5.OnSuccessListener<? super T> listener);

    public abstract Task<T> addOnFailureListener(Executor executor, i5.OnFailureListener listener);

    public abstract Task<T> addOnCanceledListener(Executor executor, OnCanceledListener listener);
}
