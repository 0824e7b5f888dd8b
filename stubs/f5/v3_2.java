// Stands in for Play services' activity-lifecycle tracker of the scion.
package f5;

public final class v3_2 extends h1_2 {
    public boolean c0;
    public final u3_2 e0 = new u3_2();

    public v3_2(m1_2 scion) {
        super(scion);
        initialized = true;
    }
}
