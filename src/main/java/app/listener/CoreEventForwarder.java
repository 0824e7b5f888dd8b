/*
 * Forwards each event string Core emits to a client's EventInterface without blocking Core. invoke
 * launches a CallbackTask in the service's coroutine scope and returns Unit at once.
 */
package app.listener;

import app.service.ipc.CallbackTask;
import app.service.ipc.EventInterface;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/** Core's event listener: each event string is sent to the client's EventInterface in the service's scope. */
public final class CoreEventForwarder implements Function1<Object, Object> {
    public final CoroutineScope service;
    public final EventInterface listener;
    public final int kind;

    public CoreEventForwarder(CoroutineScope service, EventInterface listener, int kind) {
        this.service = service;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object event) {
        // Each event gets its own coroutine, so the chunks of two events can interleave.
        // CallbackTask tags every message with a fresh UUID, which keeps them apart on the
        // receiving side. A non-String event fails the cast here.
        BuildersKt.launch(service, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new CallbackTask((String) event, listener, null, kind));
        return Unit.INSTANCE;
    }
}
