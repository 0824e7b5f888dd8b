package app.input

import app.clash.platform.AppPlugin
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Suspend block started with a target; case 0 asks the measurement back end for its status, case 6
 * runs the plugin's pending start once the notification permission is settled.
 */
class InitialFetch(val target: Any?, completion: Continuation<Any?>?, val caseIndex: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> (target as UriEventDispatcher).delegate.status()
        else -> suspendCoroutineUninterceptedOrReturn<Any?> { AppPlugin.runPendingAction(target as AppPlugin, it) }
    }
}
