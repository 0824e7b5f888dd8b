// Stands in for a Play services one-field runnable holder (the scion a startup task works on).
package ea;

public final class g_2 {
    public final Object b;

    public g_2(Object b) {
        this.b = b;
    }
}
