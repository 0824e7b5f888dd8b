// Stands in for Play services' measurement component base: a part of the scion, created then initialized.
package f5;

public class MeasurementComponent {
    /** The scion this component belongs to. */
    public final Object X;
    public boolean initialized;

    public MeasurementComponent(Object scion) {
        this.X = scion;
    }

    /** Checks the caller is on the scion's worker thread. */
    public void m() {
        ((MeasurementScion) X).f0.m();
    }

    /** Checks the component is initialized. */
    public void n() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
