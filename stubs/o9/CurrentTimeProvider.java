// Stands in for Crashlytics' CurrentTimeProvider (the wall clock).
package o9;

public class CurrentTimeProvider {
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
