package app.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;

public abstract class LazyFactory {
    /**
     * SYNCHRONIZED computes the value under a lock, PUBLICATION may compute it on several threads
     * but keeps the first, NONE has no guard. Each starts uninitialized.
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
