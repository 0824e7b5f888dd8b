// Stands in for Play services' supplier of the TestFlagStore flag store.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class TestFlagStoreSupplier {
    public static final Supplier<FlagStore> supplier = Suppliers.memoize(() -> TestFlagStore.instance);

    private TestFlagStoreSupplier() {
    }
}
