/*
 * Caller side of EventInterface: after the token, emitEvent packs the event type, the payload
 * bytes, commit as int 1 or 0, and the ack binder. It sends them as one-way transaction 1, so the
 * call returns before the receiver handles the event.
 */
package app.service.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class EventInterfaceProxy implements EventInterface {
    public IBinder binder;

    @Override
    public final void emitEvent(String type, byte[] data, boolean commit, AckInterface ack) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = null;
        try {
            _data.writeInterfaceToken(EventInterface.descriptor);
            _data.writeString(type);
            _data.writeByteArray(data);
            _data.writeInt(commit ? 1 : 0);
            _data.writeStrongInterface(ack);
            this.binder.transact(1, _data, _reply, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
