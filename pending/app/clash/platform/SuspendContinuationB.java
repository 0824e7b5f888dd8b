package app.clash.platform;

/**
 * Continuation state for AppPlugin.invokeSuspendB; label and result carry progress between
 * resumptions.
 */
public final class SuspendContinuationB extends na.c {
    public final AppPlugin outer;
    public int label;
    public Object result;

    public SuspendContinuationB(AppPlugin outer, na.c continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the continuation as resumed before re-entering the suspend
        // body.
        this.label |= Integer.MIN_VALUE;
        return AppPlugin.invokeSuspendB(this.outer, this);
    }
}
