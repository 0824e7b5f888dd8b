/*
 * Single-call Binder contract passed along with dispatched data and events so the receiver can
 * answer back.
 */
package app.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface AckInterface extends IInterface {
    public static final String descriptor = "com.follow.clash.service.IAckInterface";

    void acknowledge() throws RemoteException;
}
