package app.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;

public abstract class LazyFactory {
    /**
     * SYNCHRONIZED wraps the initializer directly. PUBLICATION and NONE holders start with Y set
     * to the shared ia.l_2.a marker. Any other mode returns null.
     */
    public static Lazy create(LazyThreadSafetyMode lazyMode, Function0 initializer) {
        switch (lazyMode) {
            case SYNCHRONIZED:
            case PUBLICATION:
            case NONE:
                return LazyKt.lazy(lazyMode, initializer);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
