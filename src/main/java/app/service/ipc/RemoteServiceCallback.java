/*
 * Callback handed to Core for a RemoteService. When invoked with a String result, it launches a
 * CallbackTask on the service's coroutine scope to deliver that result through the
 * CallbackInterface, and returns Unit without waiting.
 */
package app.service.ipc;

import com.follow.clash.service.RemoteService;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RemoteServiceCallback implements Function1<Object, Object> {
    public final CallbackInterface callback;
    public final int index;
    public final RemoteService service;

    public RemoteServiceCallback(RemoteService remoteService, CallbackInterface callbackInterface, int index) {
        this.index = index;
        this.service = remoteService;
        this.callback = callbackInterface;
    }

    @Override
    public final Object invoke(Object obj) {
        // Index 0, which invokeWithCallback passes, gives task mode 3; any other index, such as
        // registerCallback's 1, gives mode 2. obj must be a String or null.
        switch (this.index) {
            case 0:
                BuildersKt.launch(this.service, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new CallbackTask((String) obj, this.callback, null, 3));
                return Unit.INSTANCE;
            default:
                BuildersKt.launch(this.service, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new CallbackTask((String) obj, this.callback, null, 2));
                return Unit.INSTANCE;
        }
    }
}
