package app.core;

import com.follow.clash.core.Core;

import kotlin.jvm.functions.Function1;

/** Sends a service event to the client the way Core sends its own: through Core's event listener. */
public final class CoreEvents {
    private CoreEvents() {
    }

    public static void send(Object event) {
        Function1<Object, ?> listener = Core.INSTANCE.eventListener;
        if (listener != null) {
            listener.invoke(event.toString());
        }
    }
}
