// Stands in for a Play services pending-read state; a == 3 means it is done.
package com.google.android.gms.internal.measurement;

public final class PendingReadState {
    public int state;

    public PendingReadState(int state) {
        this.state = state;
    }
}
