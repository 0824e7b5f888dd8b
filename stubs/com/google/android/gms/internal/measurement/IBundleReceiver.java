// Stands in for Play services' IBundleReceiver: where a measurement query's answer goes.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public interface IBundleReceiver {
    void onBundle(Bundle bundle);
}
