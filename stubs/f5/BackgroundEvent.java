// Stands in for Play services' app-background event: when it happened and the engagement time.
package f5;

public final class BackgroundEvent {
    public final long timestamp;
    public final long elapsedMillis;
    public final TrackerRef trackerRef;

    public BackgroundEvent(long timestamp, long elapsed, ActivityTracker tracker) {
        this.timestamp = timestamp;
        this.elapsedMillis = elapsed;
        this.trackerRef = new TrackerRef(tracker);
    }

    /** The activity tracker the event belongs to. */
    public static final class TrackerRef {
        public final ActivityTracker tracker;

        TrackerRef(ActivityTracker tracker) {
            this.tracker = tracker;
        }
    }
}
