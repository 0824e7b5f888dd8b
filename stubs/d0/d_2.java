// Stands in for CameraX's FutureChain: a future chain and the completer that finishes it.
package d0;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class d_2<V> {
    public CallbackToFutureAdapter.Completer<V> completer;
}
