// Stands in for CameraX's HandlerScheduledFuture: a task posted on a handler, holding its completer until it runs or is cancelled.
package c0;

import java.util.concurrent.atomic.AtomicReference;

public class b_2 implements Runnable {
    public final AtomicReference<Runnable> X;

    public b_2(Runnable task) {
        this.X = new AtomicReference<>(task);
    }

    @Override
    public void run() {
        Runnable task = X.getAndSet(null);
        if (task != null) {
            task.run();
        }
    }
}
