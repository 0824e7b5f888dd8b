// Stands in for Play services' supplier of the e3_2 flag store.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class d3_2 {
    public static final Supplier<i5_2> Y = Suppliers.memoize(() -> e3_2.a);

    private d3_2() {
    }
}
