// Stands in for Play services' supplier of the e4_2 flag store.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class d4_2 {
    public static final Supplier<i5_2> Y = Suppliers.memoize(() -> e4_2.a);

    private d4_2() {
    }
}
