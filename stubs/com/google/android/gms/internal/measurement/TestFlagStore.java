// Stands in for one of Play services' measurement flag stores (3 slots).
package com.google.android.gms.internal.measurement;

public final class TestFlagStore {
    public static final FlagStore instance = FlagStore.store(3);

    private TestFlagStore() {
    }
}
