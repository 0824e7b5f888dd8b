/*
 * Caller side of ResultInterface: reportResult sends the token and the long as transaction 1.
 * Checked failures escape unchecked through sneakyThrow, since reportResult declares none.
 */
package app.service.ipc;

import android.os.IBinder;
import android.os.Parcel;

public final class ResultInterfaceProxy implements ResultInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void reportResult(long value) {
        try {
            Parcel _data = Parcel.obtain();
            Parcel _reply = null;
            try {
                _data.writeInterfaceToken(ResultInterface.descriptor);
                _data.writeLong(value);
                // Flag 1 makes the call one-way, so it returns without waiting for the receiver,
                // and no reply parcel exists.
                this.binder.transact(1, _data, _reply, 1);
            } finally {
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows checked exceptions such as RemoteException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
