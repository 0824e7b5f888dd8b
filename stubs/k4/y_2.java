// Stands in for Play services' sign-in connection: tells its callback why connecting failed.
package k4;

import connection.ConnectionStatus;

public final class y_2 {
    public final Callback h;

    public y_2(Callback callback) {
        this.h = callback;
    }

    /** The connection's result callback. */
    public interface Callback {
        void e(ConnectionStatus status);
    }
}
