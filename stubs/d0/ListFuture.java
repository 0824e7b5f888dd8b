// Stands in for CameraX's ListFuture: the futures it waits on, their values and its completer.
package d0;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.List;

public class ListFuture<V> {
    public CallbackToFutureAdapter.Completer completer;
    /** The futures waited on. */
    public List<?> futures;
    /** The values gathered so far. */
    public List<V> values;
}
