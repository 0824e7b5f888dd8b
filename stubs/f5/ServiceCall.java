// Stands in for Play services' calls run against the remote measurement service.
package f5;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.IBundleReceiver;

public final class ServiceCall implements Runnable {
    public final MeasurementServiceConnector connector;
    public final AppMetadata metadata;
    public final IBundleReceiver receiver;
    public final int kind;

    public ServiceCall(MeasurementServiceConnector connector, AppMetadata metadata, int kind) {
        this(connector, metadata, null, kind);
    }

    public ServiceCall(MeasurementServiceConnector connector, AppMetadata metadata, IBundleReceiver receiver, int kind) {
        this.connector = connector;
        this.metadata = metadata;
        this.receiver = receiver;
        this.kind = kind;
    }

    /** The stand-in service answers a receiver with the app metadata it was called for: package name and background flag. */
    @Override
    public void run() {
        if (receiver != null) {
            Bundle answer = new Bundle();
            answer.putString("package_name", metadata.packageName);
            answer.putBoolean("background", metadata.background);
            receiver.onBundle(answer);
        }
    }
}
