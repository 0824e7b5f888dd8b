/*
 * Start and stop contract whose static destroy logs and sends SERVICE_DESTROYED through
 * CoreEvents.
 */
package app.service.ipc;

import app.core.CoreEvents;

import android.util.Log;

public interface ServiceLifecycle {

    static void destroy() {
        Log.d("[ProxyApp]", "Service destroy");
        CoreEvents.send(app.clash.service.ServiceLifecycle.SERVICE_DESTROYED);
    }

    void start();

    void stop();
}
