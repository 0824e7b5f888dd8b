/*
 * Receiving side of ResultInterface, left abstract so a subclass supplies reportResult. onTransact
 * checks the interface token and answers the descriptor query. For code 1 it reads the long and
 * passes it to reportResult, writing no reply because the proxy sends one-way.
 */
package app.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ResultInterfaceStub extends Binder implements ResultInterface {
    public ResultInterfaceStub() {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }
        if (code == 1598968902) {
            reply.writeString(descriptor);
            handled = true;
        } else if (code != 1) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            reportResult(data.readLong());
            handled = true;
        }
        return handled;
    }
}
