// Stands in for one of Play services' measurement flag stores (7 slots).
package com.google.android.gms.internal.measurement;

public final class AttributionFlagStore {
    public static final FlagStore instance = FlagStore.store(7);

    private AttributionFlagStore() {
    }
}
