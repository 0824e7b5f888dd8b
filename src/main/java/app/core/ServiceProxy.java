/*
 * Sends one-way binder calls for a remote interface, and recycles the data parcel whether or not
 * the call succeeds.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** A remote service interface: sends a parcel one way and recycles it. */
public class ServiceProxy {
    public final IBinder remote;
    public final String descriptor;

    public ServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public void transact(Parcel data, int code) {
        try {
            // FLAG_ONEWAY with a null reply means the call does not wait for the remote side.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            // The parcel is recycled in every case, so callers must not use it after transact.
            data.recycle();
        }
    }
}
