/*
 * Shared helpers for the receiving stubs. join rebuilds a message from its chunks. ack turns a
 * received binder into an AckInterface. acknowledge sends the ack only when one exists.
 */
package app.service.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** What the receiving stubs share: joining a message's chunks and reading the ack binder. */
final class ChunkJoiner {
    private ChunkJoiner() {
    }

    static String join(List<Object> chunks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object chunk : chunks) {
            out.write((byte[]) chunk, 0, ((byte[]) chunk).length);
        }
        // Decodes once, after concatenation, so a character whose bytes straddle two chunks still
        // comes out whole. For example, the two-byte "é" split 1+1 would give two replacement
        // characters if each chunk were decoded alone.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static AckInterface ack(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Within the same process this returns the stub itself, so acknowledge is a direct call.
        // Otherwise a proxy wraps the binder.
        IInterface local = binder.queryLocalInterface(AckInterface.descriptor);
        if (local instanceof AckInterface) {
            return (AckInterface) local;
        }
        AckInterfaceProxy proxy = new AckInterfaceProxy();
        proxy.binder = binder;
        return proxy;
    }

    static void acknowledge(AckInterface ack) throws RemoteException {
        if (ack != null) {
            ack.acknowledge();
        }
    }
}
