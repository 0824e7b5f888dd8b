/*
 * Caller side of AckInterface: acknowledge sends only the interface token as transaction 1 with
 * the one-way flag, so it returns at once and needs no reply parcel. binder must be set before the
 * first call.
 */
package app.service.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AckInterfaceProxy implements AckInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void acknowledge() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = null;
        try {
            _data.writeInterfaceToken(AckInterface.descriptor);
            this.binder.transact(1, _data, _reply, 1);
        } finally {
            _data.recycle();
        }
    }
}
