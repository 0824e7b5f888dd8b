/*
 * Service-side RemoteInterface that receives transactions, decodes their arguments and routes each
 * call by mode. Mode 0 expects an AuthBootstrapRemoteService: it answers startService and
 * getVpnStartTime with 0 and ignores notifications, but it does forward callbacks and event
 * listeners to Core. Any other mode expects a RemoteService and drives the VPN through VpnState,
 * Core and coroutine tasks launched on the service's scope. onTransact maps codes 1 to 8 onto the
 * methods. It wraps each incoming binder as either the local object or a new proxy, and writes the
 * exception marker before any result. Every stub calls the same Core.INSTANCE.
 */
package app.service.ipc;

import android.app.Service;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.clash.service.AppScope;
import app.input.VpnTask;
import app.listener.CoreEventForwarder;
import app.service.VpnActions;

import com.follow.clash.core.Core;
import com.follow.clash.service.AuthBootstrapRemoteService;
import com.follow.clash.service.RemoteService;
import com.follow.clash.service.models.NotificationParams;
import com.follow.clash.service.models.VpnOptions;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RemoteInterfaceStub extends Binder implements RemoteInterface {
    public static final int DEFAULT_MODE = 0;
    /**
     * Must be an AuthBootstrapRemoteService when mode is 0 and a RemoteService otherwise; the
     * methods that use it cast it and would throw ClassCastException on a mismatch.
     */
    public final Service service;
    /**
     * 0 selects the AuthBootstrapRemoteService paths; every other value takes the default
     * branches.
     */
    public final int mode;

    public RemoteInterfaceStub(Service remoteService, int mode) {
        this.mode = mode;
        this.service = remoteService;
        // attachInterface makes queryLocalInterface with this descriptor return the stub itself,
        // so callers in the same process bypass parceling.
        attachInterface(this, descriptor);
    }

    private final void ignoreParams(NotificationParams notificationParams) {
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final long getVpnStartTime() {
        // Mode 0 always reports 0; other modes return the start time kept in VpnState.
        switch (this.mode) {
            case 0:
                return 0L;
            default:
                VpnOptions vpnOptions = VpnState.options;
                return VpnState.vpnStartTime;
        }
    }

    @Override
    public final void setLogEnabled(boolean enabled) {
        switch (this.mode) {
            case 0:
                // Both branches pass the flag straight to the same AppScope call, so the mode
                // makes no difference here.
                AppScope.initCrashlytics(enabled);
                break;
            default:
                AppScope.initCrashlytics(enabled);
                break;
        }
    }

    @Override
    public final void startService(VpnOptions options, long limit, ResultInterface result) {
        switch (this.mode) {
            case 0: {
                // Mode 0 reports 0 through result right away and starts nothing, so result must be
                // non-null here.
                result.reportResult(0L);
                return;
            }
            default: {
                Log.d("[ProxyApp]", "remote startService");
                // The options are stored in VpnState before the task is launched, so they are
                // already in place by the time StartServiceTask runs.
                VpnState.options = options;
                RemoteService remoteService = (RemoteService) this.service;
                // launch returns immediately, so startService, and the synchronous transaction
                // behind it, finish before the task does. limit and result are handed to the task
                // and not used here.
                BuildersKt.launch(remoteService, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new StartServiceTask(remoteService, limit, result, null));
                return;
            }
        }
    }

    @Override
    public final void registerCallback(String method, CallbackInterface callback) {
        // Each mode wraps the CallbackInterface in a different Function1 whose index picks the
        // CallbackTask mode. Mode 0 builds AuthBootstrapCallback with index 0, which launches task
        // mode 0; other modes build RemoteServiceCallback with index 1, which launches task mode
        // 2.
        switch (this.mode) {
            case 0: {
                Core core = Core.INSTANCE;
                AuthBootstrapRemoteService service = (AuthBootstrapRemoteService) this.service;
                core.registerCallback(method, new AuthBootstrapCallback(service, callback, 0));
                break;
            }
            default: {
                Core core = Core.INSTANCE;
                RemoteService service = (RemoteService) this.service;
                core.registerCallback(method, new RemoteServiceCallback(service, callback, 1));
                break;
            }
        }
    }

    @Override
    public final void setEventListener(EventInterface eventInterface) {
        switch (this.mode) {
            case 0: {
                // A non-null listener is wrapped in a CoreEventForwarder, with index 2 for mode 0
                // and 3 otherwise; null clears Core's listener.
                if (eventInterface != null) {
                    Core core = Core.INSTANCE;
                    AuthBootstrapRemoteService service = (AuthBootstrapRemoteService) this.service;
                    core.setEventListener(new CoreEventForwarder(service, eventInterface, 2));
                } else {
                    Core.INSTANCE.setEventListener(null);
                }
                return;
            }
            default: {
                // Logs true when the call clears the listener and false when it installs one.
                String message = "RemoveEventListener " + (eventInterface == null);
                Log.d("[ProxyApp]", message);
                if (eventInterface != null) {
                    Core core = Core.INSTANCE;
                    RemoteService service = (RemoteService) this.service;
                    core.setEventListener(new CoreEventForwarder(service, eventInterface, 3));
                } else {
                    Core.INSTANCE.setEventListener(null);
                }
                return;
            }
        }
    }

    @Override
    public final void stopService(ResultInterface result) {
        switch (this.mode) {
            case 0: {
                AuthBootstrapRemoteService authBootstrapRemoteService = (AuthBootstrapRemoteService) this.service;
                try {
                    // The result goes out before stopSelf and the delayed kill are started.
                    result.reportResult(0L);
                } catch (Throwable ignored) {
                    // the caller may already be gone; the service stops regardless
                }
                authBootstrapRemoteService.stopSelf();
                // killAfterDelay runs as a coroutine on the service's scope, so stopService
                // returns without waiting for the delay.
                BuildersKt.launch(authBootstrapRemoteService, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> VpnActions.INSTANCE.killAfterDelay(continuation));
                return;
            }
            default: {
                RemoteService remoteService = (RemoteService) this.service;
                // Other modes do no work inline: a VpnTask with mode 9 receives result and runs on
                // the RemoteService scope.
                BuildersKt.launch(remoteService, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new VpnTask(result, null, 9));
                return;
            }
        }
    }

    @Override
    public final void invokeWithCallback(String method, String body, CallbackInterface callback, VoidInterface callee) {
        // Mode 0 wraps callback as AuthBootstrapCallback with index 1, which gives CallbackTask
        // mode 1; other modes use RemoteServiceCallback with index 0, which gives CallbackTask
        // mode 3.
        switch (this.mode) {
            case 0: {
                Core core = Core.INSTANCE;
                AuthBootstrapRemoteService service = (AuthBootstrapRemoteService) this.service;
                core.invokeWithCallback(method, body, new AuthBootstrapCallback(service, callback, 1));
                // signal is sent only after Core.invokeWithCallback returns, telling the caller
                // the request has been handed over; any result Core produces goes through the
                // callback instead.
                callee.signal();
                break;
            }
            default: {
                Core core = Core.INSTANCE;
                RemoteService service = (RemoteService) this.service;
                core.invokeWithCallback(method, body, new RemoteServiceCallback(service, callback, 0));
                callee.signal();
                break;
            }
        }
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes 1 through 16777215 must start with the RemoteInterface token; enforceInterface
        // throws SecurityException otherwise, before any argument is read.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }
        // These stay null when the matching binder is absent, and that null is passed on to the
        // method.
        CallbackInterface callbackInterface = null;
        VoidInterface voidInterface = null;
        ResultInterface resultInterface = null;
        EventInterface eventInterface = null;
        // The descriptor query lies outside the checked range above, so it is answered by writing
        // the descriptor to reply without a token check.
        if (code == 1598968902) {
            reply.writeString(descriptor);
            handled = true;
        } else {
            switch (code) {
                case 1: {
                    // Each case reads fields in exactly the order RemoteInterfaceProxy writes
                    // them, and the codes 1 to 8 must stay aligned with the proxy's transaction
                    // codes.
                    String method = data.readString();
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        // A binder from this process returns its local CallbackInterface, which is
                        // used directly; a remote binder yields null and is wrapped in a new
                        // CallbackInterfaceProxy.
                        IInterface localInterface = binder.queryLocalInterface(CallbackInterface.descriptor);
                        if (localInterface == null || !(localInterface instanceof CallbackInterface)) {
                            CallbackInterfaceProxy proxy = new CallbackInterfaceProxy();
                            proxy.binder = binder;
                            callbackInterface = proxy;
                        } else {
                            callbackInterface = (CallbackInterface) localInterface;
                        }
                    }
                    registerCallback(method, callbackInterface);
                    reply.writeNoException();
                    handled = true;
                    break;
                }
                case 2: {
                    String method = data.readString();
                    String body = data.readString();
                    IBinder callbackBinder = data.readStrongBinder();
                    if (callbackBinder != null) {
                        IInterface localInterface = callbackBinder.queryLocalInterface(CallbackInterface.descriptor);
                        if (localInterface == null || !(localInterface instanceof CallbackInterface)) {
                            CallbackInterfaceProxy proxy = new CallbackInterfaceProxy();
                            proxy.binder = callbackBinder;
                            callbackInterface = proxy;
                        } else {
                            callbackInterface = (CallbackInterface) localInterface;
                        }
                    }
                    IBinder voidBinder = data.readStrongBinder();
                    if (voidBinder != null) {
                        // The void binder is checked against the same literal descriptor string
                        // that VoidInterfaceProxy writes as its token.
                        IInterface localInterface = voidBinder.queryLocalInterface("com.follow.clash.service.IVoidInterface");
                        if (localInterface == null || !(localInterface instanceof VoidInterface)) {
                            VoidInterfaceProxy proxy = new VoidInterfaceProxy();
                            proxy.binder = voidBinder;
                            voidInterface = proxy;
                        } else {
                            voidInterface = (VoidInterface) localInterface;
                        }
                    }
                    invokeWithCallback(method, body, callbackInterface, voidInterface);
                    reply.writeNoException();
                    handled = true;
                    break;
                }
                case 3: {
                    NotificationParams notificationParams;
                    // An int of 0 means the proxy sent null; any other value means a parceled
                    // NotificationParams follows.
                    if (data.readInt() != 0) {
                        notificationParams = NotificationParams.CREATOR.createFromParcel(data);
                    } else {
                        notificationParams = null;
                    }
                    updateNotification(notificationParams);
                    reply.writeNoException();
                    handled = true;
                    break;
                }
                case 4: {
                    VpnOptions vpnOptions;
                    if (data.readInt() != 0) {
                        vpnOptions = VpnOptions.CREATOR.createFromParcel(data);
                    } else {
                        vpnOptions = null;
                    }
                    // limit is read after the options and before the result binder, following the
                    // proxy's write order.
                    long limit = data.readLong();
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface localInterface = binder.queryLocalInterface(ResultInterface.descriptor);
                        if (localInterface == null || !(localInterface instanceof ResultInterface)) {
                            ResultInterfaceProxy proxy = new ResultInterfaceProxy();
                            proxy.binder = binder;
                            resultInterface = proxy;
                        } else {
                            resultInterface = (ResultInterface) localInterface;
                        }
                    }
                    startService(vpnOptions, limit, resultInterface);
                    reply.writeNoException();
                    handled = true;
                    break;
                }
                case 5: {
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface localInterface = binder.queryLocalInterface(ResultInterface.descriptor);
                        if (localInterface == null || !(localInterface instanceof ResultInterface)) {
                            ResultInterfaceProxy proxy = new ResultInterfaceProxy();
                            proxy.binder = binder;
                            resultInterface = proxy;
                        } else {
                            resultInterface = (ResultInterface) localInterface;
                        }
                    }
                    stopService(resultInterface);
                    reply.writeNoException();
                    handled = true;
                    break;
                }
                case 6: {
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface localInterface = binder.queryLocalInterface(EventInterface.descriptor);
                        if (localInterface == null || !(localInterface instanceof EventInterface)) {
                            EventInterfaceProxy proxy = new EventInterfaceProxy();
                            proxy.binder = binder;
                            eventInterface = proxy;
                        } else {
                            eventInterface = (EventInterface) localInterface;
                        }
                    }
                    setEventListener(eventInterface);
                    reply.writeNoException();
                    handled = true;
                    break;
                }
                case 7:
                    setLogEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    handled = true;
                    break;
                case 8: {
                    long vpnStartTime = getVpnStartTime();
                    // Writing the long before the marker would make the proxy's readException
                    // misread the reply.
                    reply.writeNoException();
                    reply.writeLong(vpnStartTime);
                    handled = true;
                    break;
                }
                default:
                    // Unknown codes fall through to Binder's default handling, which returns false
                    // for codes it does not recognise.
                    handled = super.onTransact(code, data, reply, flags);
                    break;
            }
        }
        return handled;
    }

    @Override
    public final void updateNotification(NotificationParams notificationParams) {
        // Mode 0 ignores the params; other modes publish them, possibly null, to
        // VpnState.notifier.
        switch (this.mode) {
            case 0:
                break;
            default:
                VpnOptions vpnOptions = VpnState.options;
                VpnState.notifier.setValue(notificationParams);
                break;
        }
    }
}
