/*
 * Resumes AppPlugin.requestNotificationPermission by storing the resumed value and reentering that
 * method with itself as the continuation.
 */
package app.clash.platform;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for AppPlugin.requestNotificationPermission; label and result carry progress between
 * resumptions.
 */
public final class NotificationPermissionContinuation extends ContinuationImpl {
    public final AppPlugin outer;
    public int label;
    public Object result;

    public NotificationPermissionContinuation(AppPlugin outer, Continuation continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the lower bits, so the same label carries both the
        // resumed flag and the step to continue from.
        this.label |= Integer.MIN_VALUE;
        return AppPlugin.requestNotificationPermission(this.outer, this);
    }
}
