// Stands in for Play services' AppMetadata: who the measurement calls are for.
package f5;

public final class AppMetadata {
    public final String packageName;
    public final boolean background;

    public AppMetadata(String packageName, boolean background) {
        this.packageName = packageName;
        this.background = background;
    }
}
