package app.input

import app.clash.platform.AppPlugin
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Suspend block started with a target; case 6 runs the plugin's pending start once the
 * notification permission is settled.
 */
class InitialFetch(val target: Any?, completion: Continuation<Any?>?, val caseIndex: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { AppPlugin.invokeSuspendA(target as AppPlugin, it) }
}
