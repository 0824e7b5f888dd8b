// Stands in for Crashlytics' task await: blocks until the task completes, at most 3 seconds.
package crash;

import app.platform.PlatformDispatcher;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import tasks.Task;
import tasks.TaskExecutors;

public final class TaskAwaiter {
    private TaskAwaiter() {
    }

    /**
     * Blocks up to 3 seconds until the task finishes, then returns its result or throws
     * cancellation or wrapped failure.
     */
    public static <T> T await(Task<T> task) throws InterruptedException, TimeoutException, ExecutionException {
        PlatformDispatcher listener = new PlatformDispatcher(17);
        task.addOnSuccessListener(TaskExecutors.DIRECT, listener);
        task.addOnFailureListener(TaskExecutors.DIRECT, listener);
        task.addOnCanceledListener(TaskExecutors.DIRECT, listener);
        if (!((CountDownLatch) listener.getTarget()).await(3, TimeUnit.SECONDS)) {
            throw new TimeoutException();
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }
}
