// Stands in for Play services' measurement scion: it creates and owns the measurement components.
package f5;

import android.content.Context;

import measurement.IdentityStore;

public final class m1_2 {
    public final Context X;
    public final h_2 c0;
    public final c1_2 d0;
    public final r0_2 e0;
    public final l1_2 f0;
    public final q4_2 h0;
    public final r2_2 l0;
    public final UploadScheduler t0;
    private final n3_2 connector;
    private final IdentityStore identityStore = new IdentityStore();
    /** The upload controller, once one is made. */
    public k4_2 uploader;
    /** Whether deferred-attribution capture is suppressed. */
    public boolean attributionSuppressed;

    public m1_2(Context context) {
        X = context;
        c0 = new h_2(this);
        e0 = initialized(new r0_2(this));
        f0 = initialized(new l1_2(this));
        d0 = initialized(new c1_2(this));
        h0 = initialized(new q4_2(this));
        l0 = initialized(new r2_2(this));
        connector = initialized(new n3_2(this));
        t0 = new UploadScheduler(context);
    }

    private static <T extends h1_2> T initialized(T component) {
        component.initialized = true;
        return component;
    }

    public n3_2 o() {
        return connector;
    }

    public boolean c() {
        return attributionSuppressed;
    }

    /** Measurement is on unless the app turned it off. */
    public boolean isEnabled() {
        return d0.measurementEnabled.a() != 0L;
    }

    public IdentityStore getIdentityStore() {
        return identityStore;
    }

    /** Checks a component exists. */
    public static void i(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Checks a component exists. */
    public static void j(h1_2 component) {
        i(component);
    }

    /** Checks a component exists and is initialized. */
    public static void k(h1_2 component) {
        l(component);
    }

    /** Checks a component exists and is initialized. */
    public static void l(h1_2 component) {
        i(component);
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }
}
