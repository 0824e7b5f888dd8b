// Stands in for a Play services value holder (a flag store's factory, a payload's bytes, a registry map).
package com.google.android.gms.internal.measurement;

public final class ObjectHolder {
    public Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
