// Stands in for one of Play services' measurement flag stores (80 slots).
package com.google.android.gms.internal.measurement;

public final class GeneralFlagStore {
    public static final FlagStore instance = FlagStore.store(80);

    private GeneralFlagStore() {
    }
}
