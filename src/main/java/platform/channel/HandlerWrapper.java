package platform.channel;

import android.os.Handler;

/** The handler a camera device's callbacks are posted on. */
public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }
}
