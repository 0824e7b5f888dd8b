// Stands in for Play services' pending flag read of a config.
package com.google.android.gms.internal.measurement;

public final class jd {
    public boolean a;
    public Object e;

    public jd(boolean done, id state) {
        this.a = done;
        this.e = state;
    }
}
