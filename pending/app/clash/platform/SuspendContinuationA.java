package app.clash.platform;

/**
 * Continuation state for AppPlugin.invokeSuspendA; label and result carry progress between
 * resumptions.
 */
public final class SuspendContinuationA extends na.c {
    public final AppPlugin outer;
    public int label;
    public Object result;

    public SuspendContinuationA(AppPlugin outer, na.c continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the continuation as resumed before re-entering the suspend
        // body.
        this.label |= Integer.MIN_VALUE;
        return AppPlugin.invokeSuspendA(this.outer, this);
    }
}
