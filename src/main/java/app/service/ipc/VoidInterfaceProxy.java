/*
 * Caller side of VoidInterface: signal sends a bare one-way transaction 1 carrying only the token,
 * so it returns at once. Checked failures escape through sneakyThrow.
 */
package app.service.ipc;

import android.os.IBinder;
import android.os.Parcel;

public final class VoidInterfaceProxy implements VoidInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void signal() {
        try {
            Parcel _data = Parcel.obtain();
            Parcel _reply = null;
            try {
                // This literal must equal the one RemoteInterfaceStub uses when it looks up a
                // local VoidInterface.
                _data.writeInterfaceToken("com.follow.clash.service.IVoidInterface");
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
