// Stands in for Play services' measurement UploadController and the parts it creates.
package f5;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadController {
    public final MeasurementComponent X;
    public final MeasurementScion k0;
    public MeasurementStore Z;
    public NetworkStateReceiver c0;
    public AlarmComponent d0;
    public AuditComponent e0;
    public NetworkComponent g0;
    public SessionComponent h0;
    public AppMetadataHelper j0;
    public final AtomicBoolean l0 = new AtomicBoolean();
    /** Components initialized and created. */
    public int q0;
    public int r0;
    /** Upload attempts made; the back end is not part of the app. */
    public int uploadAttempts;

    public UploadController(MeasurementScion scion) {
        this.k0 = scion;
        this.X = new MeasurementComponent(scion);
        scion.uploader = this;
        scion.f0.v(new app.core.DispatchRunnable(this, new UploadControllerOptions()));
    }

    public MeasurementWorker d() {
        return k0.f0;
    }

    public MeasurementLogger b() {
        return k0.e0;
    }

    public MeasurementConfig e0() {
        return k0.c0;
    }

    /** Tries the upload queue now. */
    public void N() {
        uploadAttempts++;
    }

    /** Checks the store exists and is initialized. */
    public static void T(MeasurementStore store) {
        MeasurementScion.l(store);
    }
}
