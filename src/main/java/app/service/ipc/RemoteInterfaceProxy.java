/*
 * Client side of RemoteInterface. Each method writes the interface token and its arguments into a
 * fresh Parcel and makes a synchronous transaction whose code must match the switch in
 * RemoteInterfaceStub.onTransact. It then calls readException, so a failure thrown in the service
 * is rethrown here, and recycles both parcels in finally. Methods other than updateNotification
 * declare no checked exceptions, so they pass any checked failure, such as RemoteException from a
 * dead binder, through sneakyThrow. binder must be set before any call.
 */
package app.service.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.follow.clash.service.models.NotificationParams;
import com.follow.clash.service.models.VpnOptions;

public final class RemoteInterfaceProxy implements RemoteInterface {
    public IBinder binder;

    @Override
    public final long getVpnStartTime() {
        try {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(RemoteInterface.descriptor);
                // Code 8 with flag 0 blocks until the service replies. The reply holds the
                // exception marker first and then the long, so readException must come before
                // readLong.
                this.binder.transact(8, _data, _reply, 0);
                _reply.readException();
                return _reply.readLong();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void setLogEnabled(boolean enable) {
        try {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(RemoteInterface.descriptor);
                // Booleans travel as int, 1 for true and 0 for false; the stub treats any non-zero
                // value as true.
                _data.writeInt(enable ? 1 : 0);
                this.binder.transact(7, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void startService(VpnOptions options, long timeout, ResultInterface result) {
        try {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(RemoteInterface.descriptor);
                // A leading int marks whether VpnOptions follows: 1 is followed by the parceled
                // options, and 0 stands for null, which the stub reads back as null.
                if (options != null) {
                    _data.writeInt(1);
                    options.writeToParcel(_data, 0);
                } else {
                    _data.writeInt(0);
                }
                // The stub's case 4 reads the fields in this write order: presence flag, options,
                // timeout, then the result binder. Changing one side alone misreads every later
                // field.
                _data.writeLong(timeout);
                _data.writeStrongInterface(result);
                this.binder.transact(4, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void registerCallback(String method, CallbackInterface callback) {
        try {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(RemoteInterface.descriptor);
                _data.writeString(method);
                _data.writeStrongInterface(callback);
                // A null callback is allowed: writeStrongInterface writes a null binder, and the
                // stub then passes null to registerCallback.
                this.binder.transact(1, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void setEventListener(EventInterface event) {
        try {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(RemoteInterface.descriptor);
                _data.writeStrongInterface(event);
                this.binder.transact(6, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void stopService(ResultInterface result) {
        try {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(RemoteInterface.descriptor);
                _data.writeStrongInterface(result);
                this.binder.transact(5, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void invokeWithCallback(String method, String body, CallbackInterface callback, VoidInterface voidInterface) {
        try {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(RemoteInterface.descriptor);
                _data.writeString(method);
                _data.writeString(body);
                _data.writeStrongInterface(callback);
                _data.writeStrongInterface(voidInterface);
                // Both binders are written after the two strings; the stub's case 2 reads method,
                // body, callback, then the void binder, in that order.
                this.binder.transact(2, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * This method declares RemoteException, so it needs no sneakyThrow wrapper and lets transact
     * and readException failures propagate directly.
     */
    @Override
    public final void updateNotification(NotificationParams params) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(RemoteInterface.descriptor);
            if (params != null) {
                _data.writeInt(1);
                params.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Transaction 3 carries the presence flag and, when params is non-null, its parceled
            // form, matching the stub's case 3.
            this.binder.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    // rethrows checked exceptions such as RemoteException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e) to end a
        // method.
        throw (T) thrown;
    }
}
