// Stands in for Play services' InvalidProtocolBufferException.
package com.google.android.gms.internal.measurement;

import java.io.IOException;

public final class t1_2 extends IOException {
    public t1_2(String message) {
        super(message);
    }
}
