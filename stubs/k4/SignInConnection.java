// Stands in for Play services' sign-in connection: tells its callback why connecting failed.
package k4;

import connection.ConnectionResult;

public final class SignInConnection {
    public final Callback callback;

    public SignInConnection(Callback callback) {
        this.callback = callback;
    }

    /** The connection's result callback. */
    public interface Callback {
        void onConnectionFailed(ConnectionResult status);
    }
}
