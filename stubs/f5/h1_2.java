// Stands in for Play services' measurement component base: a part of the scion, created then initialized.
package f5;

public class h1_2 {
    /** The scion this component belongs to. */
    public final Object X;
    public boolean initialized;

    public h1_2(Object scion) {
        this.X = scion;
    }

    /** Checks the caller is on the scion's worker thread. */
    public void m() {
        ((m1_2) X).f0.m();
    }

    /** Checks the component is initialized. */
    public void n() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
