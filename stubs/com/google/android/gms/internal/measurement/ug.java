// Stands in for a Play services table key: the type of its values.
package com.google.android.gms.internal.measurement;

public final class ug {
    public final Class b;

    public ug(Class type) {
        this.b = type;
    }
}
