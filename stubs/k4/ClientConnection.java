// Stands in for Play services' GoogleApiManager client connection: the calls queued until it connects.
package k4;

import java.util.ArrayDeque;

public final class ClientConnection {
    public final j4.ApiClient client;
    public final ArrayDeque<Runnable> queued = new ArrayDeque<>();
    public boolean connected;

    public ClientConnection(j4.ApiClient client) {
        this.client = client;
    }

    /** Connected: runs the queued calls. */
    public void onConnected() {
        connected = true;
        Runnable call;
        while ((call = queued.poll()) != null) {
            call.run();
        }
    }
}
