package app.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;

public abstract class LazyFactory {
    /**
     * SYNCHRONIZED wraps the initializer directly. PUBLICATION and NONE holders start with their value
     * set to Kotlin's shared UNINITIALIZED_VALUE marker. Any other mode throws.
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
