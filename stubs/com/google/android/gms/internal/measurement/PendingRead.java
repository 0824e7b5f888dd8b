// Stands in for Play services' pending flag read of a config.
package com.google.android.gms.internal.measurement;

public final class PendingRead {
    public boolean a;
    public Object state;

    public PendingRead(boolean done, PendingReadState state) {
        this.a = done;
        this.state = state;
    }
}
