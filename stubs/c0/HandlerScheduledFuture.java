// Stands in for CameraX's HandlerScheduledFuture: a task posted on a handler, holding its completer until it runs or is cancelled.
package c0;

import java.util.concurrent.atomic.AtomicReference;

public class HandlerScheduledFuture implements Runnable {
    public final AtomicReference<Runnable> pendingTask;

    public HandlerScheduledFuture(Runnable task) {
        this.pendingTask = new AtomicReference<>(task);
    }

    @Override
    public void run() {
        Runnable task = pendingTask.getAndSet(null);
        if (task != null) {
            task.run();
        }
    }
}
