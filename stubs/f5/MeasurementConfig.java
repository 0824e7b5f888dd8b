// Stands in for Play services' measurement config: reads flags for a package.
package f5;

public final class MeasurementConfig extends MeasurementComponent {
    public MeasurementComponent c0;
    /** The sgtm upload package. */
    public String sgtmPackage = "";

    public MeasurementConfig(Object scion) {
        super(scion);
    }

    /** Whether engagement is left to the client. */
    public boolean isEngagementClientSide() {
        return false;
    }

    public boolean getBoolean(String packageName, MeasurementFlag flag) {
        return (Boolean) flag.getValue(null);
    }

    public long getLong(String packageName, MeasurementFlag flag) {
        return (Long) flag.getValue(null);
    }
}
