// Stands in for Play services' engagement tracker: the engagement time kept so far.
package f5;

public final class EngagementTracker {
    public final DelayedTask pendingTask = new DelayedTask();
    public long engagementMillis;

    public void addEngagementTime(long elapsed, boolean force, boolean send) {
        engagementMillis += elapsed;
    }
}
