// Stands in for Play services' ConnectionResult: why a connection to a service failed.
package connection;

import android.app.PendingIntent;

public final class ConnectionResult {
    public final int errorCode;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionResult(int errorCode, PendingIntent resolution, String message) {
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.message = message;
    }
}
