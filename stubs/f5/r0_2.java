// Stands in for Play services' measurement logger and its channels.
package f5;

import android.util.Log;

public final class r0_2 extends h1_2 {
    public final p0_2 e0 = new p0_2(Log.ERROR);
    public final p0_2 f0 = new p0_2(Log.ERROR);
    public final p0_2 g0 = new p0_2(Log.ERROR);
    public final p0_2 h0 = new p0_2(Log.WARN);
    public final p0_2 i0 = new p0_2(Log.WARN);
    public final p0_2 j0 = new p0_2(Log.WARN);
    public final p0_2 k0 = new p0_2(Log.INFO);
    public final p0_2 l0 = new p0_2(Log.DEBUG);
    public final p0_2 m0 = new p0_2(Log.VERBOSE);

    public r0_2(Object scion) {
        super(scion);
    }
}
