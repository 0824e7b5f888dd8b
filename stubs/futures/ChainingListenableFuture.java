// Stands in for CameraX's ChainingListenableFuture: a chain step waiting on its input future.
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public class ChainingListenableFuture<V> extends d0.FutureChain<V> {
    public ListenableFuture<?> inputFuture;

    /** Cancels the input and the chain's own result. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        ListenableFuture<?> input = inputFuture;
        if (input != null) {
            input.cancel(mayInterruptIfRunning);
        }
        return completer != null && completer.setCancelled();
    }
}
