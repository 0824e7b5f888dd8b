// Stands in for Play services' supplier of the AttributionFlagStore flag store.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class AttributionFlagStoreSupplier {
    public static final Supplier<FlagStore> supplier = Suppliers.memoize(() -> AttributionFlagStore.instance);

    private AttributionFlagStoreSupplier() {
    }
}
