// Stands in for Play services' activity-lifecycle tracker of the scion.
package f5;

public final class ActivityTracker extends MeasurementComponent {
    public boolean c0;
    public final EngagementTracker e0 = new EngagementTracker();

    public ActivityTracker(MeasurementScion scion) {
        super(scion);
        initialized = true;
    }
}
