// Stands in for CameraX's FutureChain: a future chain and the completer that finishes it.
package d0;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class FutureChain<V> {
    public CallbackToFutureAdapter.Completer<V> completer;
}
