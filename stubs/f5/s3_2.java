// Stands in for Play services' app-background event: when it happened and the engagement time.
package f5;

public final class s3_2 {
    public final long X;
    public final long Y;
    public final TrackerRef Z;

    public s3_2(long timestamp, long elapsed, v3_2 tracker) {
        this.X = timestamp;
        this.Y = elapsed;
        this.Z = new TrackerRef(tracker);
    }

    /** The activity tracker the event belongs to. */
    public static final class TrackerRef {
        public final v3_2 Z;

        TrackerRef(v3_2 tracker) {
            this.Z = tracker;
        }
    }
}
