// Stands in for Play services' pending flag read of a config.
package com.google.android.gms.internal.measurement;

public final class PendingRead {
    public boolean done;
    public Object state;

    public PendingRead(boolean done, PendingReadState state) {
        this.done = done;
        this.state = state;
    }
}
