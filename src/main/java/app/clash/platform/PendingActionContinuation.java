/*
 * Resumes AppPlugin.runPendingAction by recording the resumed value and passing itself back into
 * that method.
 */
package app.clash.platform;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for AppPlugin.runPendingAction; label and result carry progress between
 * resumptions.
 */
public final class PendingActionContinuation extends ContinuationImpl {
    public final AppPlugin outer;
    public int label;
    public Object result;

    public PendingActionContinuation(AppPlugin outer, Continuation continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit and keeps the lower bits, so runPendingAction can read both the resumed
        // flag and its saved step from this label.
        this.label |= Integer.MIN_VALUE;
        return AppPlugin.runPendingAction(this.outer, this);
    }
}
