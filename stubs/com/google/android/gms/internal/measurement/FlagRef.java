// Stands in for Play services' memoized reference to a flags object.
package com.google.android.gms.internal.measurement;

public final class FlagRef<T> {
    public final T value;

    public FlagRef(T value) {
        this.value = value;
    }
}
