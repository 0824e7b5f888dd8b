// Stands in for Play services' measurement scion: it creates and owns the measurement components.
package f5;

import android.content.Context;

import measurement.IdentityStore;

public final class MeasurementScion {
    public final Context context;
    public final MeasurementConfig config;
    public final MeasurementPreferences preferences;
    public final MeasurementLogger logger;
    public final MeasurementWorker worker;
    public final MeasurementUtils utils;
    public final MeasurementFrontend frontend;
    public final UploadScheduler uploadScheduler;
    private final MeasurementServiceConnector connector;
    private final IdentityStore identityStore = new IdentityStore();
    /** The upload controller, once one is made. */
    public UploadController uploader;
    /** Whether deferred-attribution capture is suppressed. */
    public boolean attributionSuppressed;

    public MeasurementScion(Context context) {
        this.context = context;
        config = new MeasurementConfig(this);
        logger = initialized(new MeasurementLogger(this));
        worker = initialized(new MeasurementWorker(this));
        preferences = initialized(new MeasurementPreferences(this));
        utils = initialized(new MeasurementUtils(this));
        frontend = initialized(new MeasurementFrontend(this));
        connector = initialized(new MeasurementServiceConnector(this));
        uploadScheduler = new UploadScheduler(context);
    }

    private static <T extends MeasurementComponent> T initialized(T component) {
        component.initialized = true;
        return component;
    }

    public MeasurementServiceConnector getConnector() {
        return connector;
    }

    public boolean isAttributionSuppressed() {
        return attributionSuppressed;
    }

    /** Measurement is on unless the app turned it off. */
    public boolean isEnabled() {
        return preferences.measurementEnabled.getLong() != 0L;
    }

    public IdentityStore getIdentityStore() {
        return identityStore;
    }

    /** Checks a component exists. */
    public static void checkCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Checks a component exists. */
    public static void checkComponentCreated(MeasurementComponent component) {
        checkCreated(component);
    }

    /** Checks a component exists and is initialized. */
    public static void checkComponentInitialized(MeasurementComponent component) {
        checkInitialized(component);
    }

    /** Checks a component exists and is initialized. */
    public static void checkInitialized(MeasurementComponent component) {
        checkCreated(component);
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }
}
