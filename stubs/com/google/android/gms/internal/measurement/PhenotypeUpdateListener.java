// Stands in for Play services' Phenotype update listener: its subscribers.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.CopyOnWriteArrayList;

public final class PhenotypeUpdateListener {
    public final CopyOnWriteArrayList<PhenotypeSubscriber> subscribers = new CopyOnWriteArrayList<>();
}
