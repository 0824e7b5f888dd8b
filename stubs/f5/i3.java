// Stands in for Play services' calls run against the remote measurement service.
package f5;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.a6_2;

public final class i3 implements Runnable {
    public final n3_2 connector;
    public final s4 metadata;
    public final a6_2 receiver;
    public final int kind;

    public i3(n3_2 connector, s4 metadata, int kind) {
        this(connector, metadata, null, kind);
    }

    public i3(n3_2 connector, s4 metadata, a6_2 receiver, int kind) {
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
