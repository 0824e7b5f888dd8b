// Stands in for Play services' flag-change callback: counts the notifications it got.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicInteger;

public final class FlagChangeCallback {
    public final AtomicInteger notifications = new AtomicInteger();

    public void onFlagsChanged() {
        notifications.incrementAndGet();
    }
}
