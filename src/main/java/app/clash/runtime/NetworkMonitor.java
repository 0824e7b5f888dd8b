package app.clash.runtime;

import android.content.Context;

/** Holds the context its ConnectivityManager comes from. */
public final class NetworkMonitor {
    public final Context context;

    public NetworkMonitor(Context context) {
        this.context = context;
    }
}
