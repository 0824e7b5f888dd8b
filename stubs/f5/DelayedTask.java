// Stands in for Play services' measurement delayed task: work scheduled on the worker that can be cancelled.
package f5;

import java.util.concurrent.Future;

public final class DelayedTask {
    public Future<?> future;

    public void cancel() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }
}
