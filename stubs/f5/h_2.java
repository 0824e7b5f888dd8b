// Stands in for Play services' measurement config: reads flags for a package.
package f5;

public final class h_2 extends h1_2 {
    public h1_2 c0;
    /** The sgtm upload package. */
    public String Z = "";

    public h_2(Object scion) {
        super(scion);
    }

    /** Whether engagement is left to the client. */
    public boolean B() {
        return false;
    }

    public boolean x(String packageName, a0_2 flag) {
        return (Boolean) flag.a(null);
    }

    public long u(String packageName, a0_2 flag) {
        return (Long) flag.a(null);
    }
}
