/*
 * Caller side of CallbackInterface: dispatchData writes the token, the byte array, commit as int 1
 * or 0, and the ack binder, in the order the receiver must read them. It then sends transaction 1
 * one-way, so the caller never waits.
 */
package app.service.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CallbackInterfaceProxy implements CallbackInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void dispatchData(byte[] data, boolean commit, AckInterface ack) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = null;
        try {
            _data.writeInterfaceToken(CallbackInterface.descriptor);
            _data.writeByteArray(data);
            _data.writeInt(commit ? 1 : 0);
            _data.writeStrongInterface(ack);
            this.binder.transact(1, _data, _reply, 1);
        } finally {
            _data.recycle();
        }
    }
}
