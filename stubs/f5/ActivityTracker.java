// Stands in for Play services' activity-lifecycle tracker of the scion.
package f5;

public final class ActivityTracker extends MeasurementComponent {
    public boolean inBackground;
    public final EngagementTracker engagementTracker = new EngagementTracker();

    public ActivityTracker(MeasurementScion scion) {
        super(scion);
        initialized = true;
    }
}
