// Stands in for Firebase's analytics-connector event listener: each logged event goes on to the connector's listener.
package measurement;

import android.os.Bundle;

import calls.MethodCall;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import platform.channel.PlatformChannelHandler;

public final class EventBridge implements AppMeasurementSdk.OnEventListener {
    private final PlatformChannelHandler owner;
    private final int kind;

    public EventBridge(PlatformChannelHandler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** The listener gets the event's name and parameters. */
    @Override
    public void onEvent(String origin, String name, Bundle params, long timestamp) {
        MethodCall listener = (MethodCall) owner.target;
        listener.method = name;
        listener.payload = params;
    }
}
