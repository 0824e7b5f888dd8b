// Stands in for Play services' Phenotype update listener: its subscribers.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.CopyOnWriteArrayList;

public final class bd {
    public final CopyOnWriteArrayList<oc> f = new CopyOnWriteArrayList<>();
}
