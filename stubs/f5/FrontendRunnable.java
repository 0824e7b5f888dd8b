// Stands in for Play services' frontend runnables; kind 3 registers a trigger with AdServices, absent here.
package f5;

public final class FrontendRunnable implements Runnable {
    public final MeasurementFrontend frontend;
    public final int kind;

    public FrontendRunnable(MeasurementFrontend frontend, int kind) {
        this.frontend = frontend;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((MeasurementScion) frontend.scion).logger.debug.log("Register trigger: no measurement API on this device");
    }
}
