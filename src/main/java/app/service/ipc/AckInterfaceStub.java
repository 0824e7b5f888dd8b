/*
 * Turns an incoming acknowledge transaction into the resumption of a coroutine. The stub holds a
 * CancellableContinuation, and when a peer that received this binder calls acknowledge, the
 * continuation resumes with Unit. onTransact checks the interface token, answers the descriptor
 * query, sends code 1 to acknowledge, and leaves other codes to Binder.
 */
package app.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Receiving side of AckInterface. The mode changes nothing: every mode passes Unit.INSTANCE to
 * callback.resumeWith.
 */
public final class AckInterfaceStub extends Binder implements AckInterface {
    public final CancellableContinuation<? super Unit> callback;
    public final int mode;

    public AckInterfaceStub(CancellableContinuation<? super Unit> callback, int mode) {
        this.mode = mode;
        this.callback = callback;
        // Registering the stub under the descriptor lets queryLocalInterface in the same process
        // return this object, so local callers skip parceling.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void acknowledge() {
        switch (this.mode) {
            case 0:
                this.callback.resumeWith(Unit.INSTANCE);
                return;
            case 1:
                this.callback.resumeWith(Unit.INSTANCE);
                return;
            case 2:
                this.callback.resumeWith(Unit.INSTANCE);
                return;
            case 3:
                this.callback.resumeWith(Unit.INSTANCE);
                return;
            case 4:
                this.callback.resumeWith(Unit.INSTANCE);
                return;
            default:
                this.callback.resumeWith(Unit.INSTANCE);
                return;
        }
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes 1 through 16777215 must begin with the AckInterface token; enforceInterface throws
        // SecurityException when the token is missing or different.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }
        if (code == 1598968902) {
            reply.writeString(descriptor);
            handled = true;
        } else {
            // Code 1 writes nothing to reply, which matches the proxy's one-way send that passes
            // no reply parcel.
            if (code == 1) {
                acknowledge();
                handled = true;
            } else {
                handled = super.onTransact(code, data, reply, flags);
            }
        }
        return handled;
    }
}
