// Stands in for Play services' measurement UploadController and the parts it creates.
package f5;

import java.util.concurrent.atomic.AtomicBoolean;

public final class k4_2 {
    public final h1_2 X;
    public final m1_2 k0;
    public o_2 Z;
    public x0_2 c0;
    public a4_2 d0;
    public c e0;
    public v0_2 g0;
    public p3_2 h0;
    public e1_2 j0;
    public final AtomicBoolean l0 = new AtomicBoolean();
    /** Components initialized and created. */
    public int q0;
    public int r0;
    /** Upload attempts made; the back end is not part of the app. */
    public int uploadAttempts;

    public k4_2(m1_2 scion) {
        this.k0 = scion;
        this.X = new h1_2(scion);
        scion.uploader = this;
        scion.f0.v(new app.core.DispatchRunnable(this, new l4_2()));
    }

    public l1_2 d() {
        return k0.f0;
    }

    public r0_2 b() {
        return k0.e0;
    }

    public h_2 e0() {
        return k0.c0;
    }

    /** Tries the upload queue now. */
    public void N() {
        uploadAttempts++;
    }

    /** Checks the store exists and is initialized. */
    public static void T(o_2 store) {
        m1_2.l(store);
    }
}
