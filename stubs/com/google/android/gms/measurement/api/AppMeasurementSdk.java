// Stands in for Play services' AppMeasurementSdk: it keeps the event listeners and hands each logged event to them.
package com.google.android.gms.measurement.api;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AppMeasurementSdk {
    private final CopyOnWriteArrayList<OnEventListener> listeners = new CopyOnWriteArrayList<>();

    /** Registers an event listener. */
    public void registerOnMeasurementEventListener(OnEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void logEvent(String origin, String name, Bundle params) {
        long timestamp = System.currentTimeMillis();
        for (OnEventListener listener : listeners) {
            listener.onEvent(origin, name, params, timestamp);
        }
    }

    /** Told of each event the app logs. */
    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestamp);
    }
}
