package app.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receiver for Core events. It is installed through setEventListener.
 */
public interface EventInterface extends IInterface {
    public static final String descriptor = "com.follow.clash.service.IEventInterface";

    void emitEvent(String type, byte[] data, boolean commit, AckInterface ack) throws RemoteException;
}
