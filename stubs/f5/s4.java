// Stands in for Play services' AppMetadata: who the measurement calls are for.
package f5;

public final class s4 {
    public final String packageName;
    public final boolean background;

    public s4(String packageName, boolean background) {
        this.packageName = packageName;
        this.background = background;
    }
}
