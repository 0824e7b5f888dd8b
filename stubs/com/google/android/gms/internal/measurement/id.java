// Stands in for a Play services pending-read state; a == 3 means it is done.
package com.google.android.gms.internal.measurement;

public final class id {
    public int a;

    public id(int state) {
        this.a = state;
    }
}
