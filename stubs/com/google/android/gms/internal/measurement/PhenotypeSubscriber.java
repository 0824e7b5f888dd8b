// Stands in for a Play services Phenotype subscriber.
package com.google.android.gms.internal.measurement;

public final class PhenotypeSubscriber {
}
