// Stands in for Play services' measurement config: reads flags for a package.
package f5;

public final class MeasurementConfig extends MeasurementComponent {
    public MeasurementComponent c0;
    /** The sgtm upload package. */
    public String Z = "";

    public MeasurementConfig(Object scion) {
        super(scion);
    }

    /** Whether engagement is left to the client. */
    public boolean B() {
        return false;
    }

    public boolean x(String packageName, MeasurementFlag flag) {
        return (Boolean) flag.a(null);
    }

    public long u(String packageName, MeasurementFlag flag) {
        return (Long) flag.a(null);
    }
}
