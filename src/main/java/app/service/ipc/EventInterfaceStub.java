/*
 * Binder receiver for EventInterface messages. Chunks are grouped in the shared map by message id
 * (the type string), so several messages can be in flight at once without mixing. On an id's last
 * chunk its text goes to the callback, and every chunk is acknowledged afterwards.
 */
package app.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Receiving side of EventInterface: chunks are collected per message id (type) until the last
 * one, the joined UTF-8 text goes to the callback, then the sender is acknowledged.
 */
public final class EventInterfaceStub extends Binder implements EventInterface {
    public final HashMap<Object, Object> messages;
    public final Function1<Object, ?> callback;

    public EventInterfaceStub(HashMap<Object, Object> messages, Function1<Object, ?> callback) {
        this.messages = messages;
        this.callback = callback;
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void emitEvent(String type, byte[] data, boolean commit, AckInterface ack) throws RemoteException {
        String text = null;
        synchronized (messages) {
            // The first chunk of an id creates that id's list. Map values are stored as Object,
            // hence the unchecked cast.
            List<Object> chunks = (List<Object>) messages.get(type);
            if (chunks == null) {
                chunks = new ArrayList<>();
                messages.put(type, chunks);
            }
            chunks.add(data);
            if (commit) {
                // The entry is dropped on commit, so an id never lingers and a reused id starts
                // fresh. Example: A1 arrives, then B1 as B's last chunk, so B is delivered while A
                // waits. When A2 comes as A's last chunk, the text is A1+A2.
                messages.remove(type);
                text = ChunkJoiner.join(chunks);
            }
        }
        // The callback runs outside the lock so a slow callback doesn't hold up chunks of other
        // ids. The ack follows the callback, pacing the sender.
        if (text != null) {
            callback.invoke(text);
        }
        ChunkJoiner.acknowledge(ack);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            data.enforceInterface(descriptor);
            // Read order matches the sender: id string, bytes, commit flag, ack binder.
            emitEvent(data.readString(), data.createByteArray(), data.readInt() != 0, ChunkJoiner.ack(data.readStrongBinder()));
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
