// Stands in for Play services' measurement UploadController and the parts it creates.
package f5;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadController {
    public final MeasurementComponent X;
    public final MeasurementScion scion;
    public MeasurementStore store;
    public NetworkStateReceiver networkStateReceiver;
    public AlarmComponent alarmComponent;
    public AuditComponent auditComponent;
    public NetworkComponent networkComponent;
    public SessionComponent sessionComponent;
    public AppMetadataHelper appMetadataHelper;
    public final AtomicBoolean fullyInitialized = new AtomicBoolean();
    /** Components initialized and created. */
    public int initializedComponentCount;
    public int createdComponentCount;
    /** Upload attempts made; the back end is not part of the app. */
    public int uploadAttempts;

    public UploadController(MeasurementScion scion) {
        this.scion = scion;
        this.X = new MeasurementComponent(scion);
        scion.uploader = this;
        scion.worker.enqueue(new app.core.DispatchRunnable(this, new UploadControllerOptions()));
    }

    public MeasurementWorker getWorker() {
        return scion.worker;
    }

    public MeasurementLogger getLogger() {
        return scion.logger;
    }

    public MeasurementConfig getConfig() {
        return scion.config;
    }

    /** Tries the upload queue now. */
    public void attemptUpload() {
        uploadAttempts++;
    }

    /** Checks the store exists and is initialized. */
    public static void checkStoreInitialized(MeasurementStore store) {
        MeasurementScion.checkInitialized(store);
    }
}
