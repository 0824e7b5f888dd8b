// Stands in for Play services' supplier of the g4 flag store.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class f4_2 {
    public static final Supplier<i5_2> Y = Suppliers.memoize(() -> g4.a);

    private f4_2() {
    }
}
