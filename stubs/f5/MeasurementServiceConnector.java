// Stands in for Play services' measurement service connector: the link to the remote measurement service.
package f5;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import measurement.ConditionalUserPropertyParcel;

public final class MeasurementServiceConnector extends MeasurementComponent {
    public Object service;
    public ScheduledExecutorService scheduler;
    /** Whether the remote service is bound. */
    public boolean connected;
    public final List<ConditionalUserPropertyParcel> sent = new ArrayList<>();

    public MeasurementServiceConnector(Object scion) {
        super(scion);
    }

    public boolean isConnected() {
        return connected;
    }

    public AppMetadata createAppMetadata(boolean background) {
        return new AppMetadata(((MeasurementScion) scion).context.getPackageName(), background);
    }

    /** Runs the call on the worker, as the service would. */
    public void runServiceCall(Runnable call) {
        ((MeasurementScion) scion).worker.enqueue(call);
    }

    /** The service went away: drop it; the next call reconnects. */
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        connected = false;
    }

    public void reconnect() {
        connected = true;
    }

    public void sendConditionalProperty(ConditionalUserPropertyParcel property) {
        sent.add(property);
    }
}
