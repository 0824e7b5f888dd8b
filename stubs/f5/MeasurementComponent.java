// Stands in for Play services' measurement component base: a part of the scion, created then initialized.
package f5;

public class MeasurementComponent {
    /** The scion this component belongs to. */
    public final Object scion;
    public boolean initialized;

    public MeasurementComponent(Object scion) {
        this.scion = scion;
    }

    /** Checks the caller is on the scion's worker thread. */
    public void checkOnWorkerThread() {
        ((MeasurementScion) scion).worker.checkOnWorkerThread();
    }

    /** Checks the component is initialized. */
    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
