/*
 * Callback handed to Core for an AuthBootstrapRemoteService. When Core invokes it with a String
 * result, it launches a CallbackTask on the service's coroutine scope to carry that result to the
 * CallbackInterface, and returns Unit at once.
 */
package app.service.ipc;

import com.follow.clash.service.AuthBootstrapRemoteService;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AuthBootstrapCallback implements Function1<Object, Object> {
    public final CallbackInterface callback;
    public final int index;
    public final AuthBootstrapRemoteService service;

    public AuthBootstrapCallback(AuthBootstrapRemoteService service, CallbackInterface callbackInterface, int index) {
        this.index = index;
        this.service = service;
        this.callback = callbackInterface;
    }

    @Override
    public final Object invoke(Object obj) {
        // index picks the task mode: 0, which registerCallback passes, gives mode 0; any other
        // value, such as invokeWithCallback's 1, gives mode 1. obj must be a String or null, or
        // the cast throws ClassCastException.
        switch (this.index) {
            case 0:
                BuildersKt.launch(this.service, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new CallbackTask((String) obj, this.callback, null, 0));
                return Unit.INSTANCE;
            default:
                BuildersKt.launch(this.service, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new CallbackTask((String) obj, this.callback, null, 1));
                return Unit.INSTANCE;
        }
    }
}
