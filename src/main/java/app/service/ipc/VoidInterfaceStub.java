/*
 * Binder receiver for VoidInterface. Transaction code 1 checks the token, then runs the callback
 * with no data read and no reply written. Other codes fall through to Binder's default handling.
 */
package app.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import kotlin.jvm.functions.Function0;

/** Receiving side of VoidInterface: each signal runs the callback. */
public final class VoidInterfaceStub extends Binder implements VoidInterface {
    private static final String descriptor = "com.follow.clash.service.IVoidInterface";
    public final Function0<?> callback;

    public VoidInterfaceStub(Function0<?> callback) {
        this.callback = callback;
        // With the interface attached, queryLocalInterface returns this stub in-process, so calls
        // from the same process skip parceling.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void signal() {
        callback.invoke();
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            data.enforceInterface(descriptor);
            signal();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
