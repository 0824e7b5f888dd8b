// Stands in for a Play services value holder (a flag store's factory, a payload's bytes, a registry map).
package com.google.android.gms.internal.measurement;

public final class r5_2 {
    public Object Y;

    public r5_2(Object value) {
        this.Y = value;
    }
}
