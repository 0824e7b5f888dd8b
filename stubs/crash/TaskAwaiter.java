// Stands in for Crashlytics' task await: blocks until the task completes, at most 3 seconds.
package crash;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import tasks.Task;
import tasks.TaskExecutors;

public final class TaskAwaiter {
    private TaskAwaiter() {
    }

    public static <T> T await(Task<T> task) throws InterruptedException, TimeoutException, ExecutionException {
        CountDownLatch latch = new CountDownLatch(1);
        task.addOnCompleteListener(TaskExecutors.DIRECT, completed -> latch.countDown());
        if (!latch.await(3, TimeUnit.SECONDS)) {
            throw new TimeoutException();
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }
}
