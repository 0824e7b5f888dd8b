/*
 * Binder receiver that rebuilds one message from byte chunks arriving as transaction code 1.
 * Chunks build up in the shared items list under its own monitor until the commit flag comes. Then
 * they are joined, the list is cleared, the text goes to the callback, and the sender is
 * acknowledged.
 */
package app.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Receiving side of CallbackInterface: collects chunks in items until the last one, hands the
 * joined UTF-8 text to the callback, then acknowledges so the sender goes on.
 */
public final class CallbackInterfaceStub extends Binder implements CallbackInterface {
    public final ArrayList<Object> items;
    public final Function1<Object, ?> callback;

    public CallbackInterfaceStub(ArrayList<Object> items, Function1<Object, ?> callback) {
        this.items = items;
        this.callback = callback;
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void dispatchData(byte[] data, boolean commit, AckInterface ack) throws RemoteException {
        String text = null;
        // Binder calls can arrive on several pool threads. Appending, joining and clearing happen
        // under one lock so the next message starts with an empty list.
        synchronized (items) {
            items.add(data);
            if (commit) {
                text = ChunkJoiner.join(items);
                items.clear();
            }
        }
        // The callback runs outside the lock. The ack goes out only after the callback returns, so
        // a CallbackTask sender, which suspends per chunk, cannot get ahead of the receiver.
        if (text != null) {
            callback.invoke(text);
        }
        ChunkJoiner.acknowledge(ack);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            data.enforceInterface(descriptor);
            // Reads the parcel in the order the sender wrote it: bytes, then the commit flag as an
            // int (nonzero means last), then the ack binder. A null binder gives a null ack.
            dispatchData(data.createByteArray(), data.readInt() != 0, ChunkJoiner.ack(data.readStrongBinder()));
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
