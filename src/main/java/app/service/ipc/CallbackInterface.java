/*
 * Binder contract for delivering a byte payload with a commit flag and an AckInterface the
 * receiver can answer on.
 */
package app.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface CallbackInterface extends IInterface {
    public static final String descriptor = "com.follow.clash.service.ICallbackInterface";

    void dispatchData(byte[] data, boolean commit, AckInterface ack) throws RemoteException;
}
