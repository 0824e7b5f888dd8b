// Stands in for Play services' engagement tracker: the engagement time kept so far.
package f5;

public final class u3_2 {
    public final p_2 c = new p_2();
    public long engagementMillis;

    public void a(long elapsed, boolean force, boolean send) {
        engagementMillis += elapsed;
    }
}
