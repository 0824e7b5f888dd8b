// Stands in for Play services' supplier of the GeneralFlagStore flag store.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class GeneralFlagStoreSupplier {
    public static final Supplier<FlagStore> supplier = Suppliers.memoize(() -> GeneralFlagStore.instance);

    private GeneralFlagStoreSupplier() {
    }
}
