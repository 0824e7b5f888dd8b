// Stands in for a Play services table key: the type of its values.
package com.google.android.gms.internal.measurement;

public final class TableKey {
    public final Class valueType;

    public TableKey(Class type) {
        this.valueType = type;
    }
}
