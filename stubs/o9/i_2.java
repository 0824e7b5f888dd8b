// Stands in for Crashlytics' CurrentTimeProvider (the wall clock).
package o9;

public class i_2 {
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
