/*
 * Routes each call to a remote service through the lazily resolved JobController in scope. Each
 * public method wraps one request object in a five-second withTimeoutOrNull inside runCatching.
 * The Long-returning methods turn an exception or a timeout into 0. The Result-returning methods
 * report an exception as a failure, but a timeout as success(null). awaitInterface turns a
 * callback-style call into a suspending one.
 */
package app.service

import android.util.Log
import app.clash.service.JobController
import app.input.VpnTask
import app.request.EventListenerCoroutine
import app.vpn.PreferenceLoader
import app.vpn.ServiceFactory
import com.follow.clash.service.models.NotificationParams
import com.follow.clash.service.models.VpnOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Calls into the remote service. Every call is limited to five seconds.
 */
object ServiceBridge {

    var instance: Job? = null

    /** Resolved service scope, created on first read. */
    val scope: JobController by lazy(ServiceFactory(2))

    /** Calls [block] with a [RemoteCallback] and suspends until the callback resumes it. */
    suspend fun awaitInterface(block: (RemoteCallback) -> Unit): Any? {
        // The block runs at once, and the RemoteCallback built from cont resumes the coroutine
        // later.
        return suspendCancellableCoroutine<Any?> { cont ->
            val callback = RemoteCallback(cont)
            try {
                block.invoke(callback)
            } catch (e: Exception) {
                Log.d("[SampleApp]", "awaitIResultInterface $e")
                // The callback may already have resumed cont before block threw, and resuming a
                // continuation twice throws, so failure is reported only while it is still active.
                if (cont.isActive) {
                    cont.resumeWith(Result.failure(e))
                }
            }
        }
    }

    /** Returns 0 when the call fails or times out. */
    suspend fun fetchVpnStartTime(): Long {
        // Reading scope here builds the controller on the first call and reuses it after that.
        val service = scope
        val result = runCatching {
            // A timeout makes withTimeoutOrNull return null, so the result is success(null) and
            // the method returns 0. An exception becomes a failure, and getOrNull also yields null
            // for it.
            withTimeoutOrNull(5000L) {
                LongQueryCoroutine(service, 0).invoke()
            }
        }
        return (result.getOrNull() as Long?) ?: 0L
    }

    suspend fun registerCallback(name: String, callback: (Any?) -> Unit): Result<Any?> {
        val items = ArrayList<Any?>()
        val service = scope
        return runCatching {
            // On a timeout this gives Result.success(null), not a failure, so callers must check
            // the value as well as the Result.
            withTimeoutOrNull(5000L) {
                RequestCoroutine(1, service, name, items, callback).invoke()
            }
        }
    }

    suspend fun invokeWithCallback(
        name: String,
        argument: String,
        factory: () -> Unit,
        deferred: (Any?) -> Unit
    ): Result<Any?> {
        val items = ArrayList<Any?>()
        val service = scope
        return runCatching {
            withTimeoutOrNull(5000L) {
                callService(service, name, argument, items, deferred, factory)
            }
        }
    }

    suspend fun setLogEnabled(flag: Boolean): Result<Any?> {
        val service = scope
        return runCatching {
            withTimeoutOrNull(5000L) {
                PreferenceLoader(service, flag).invoke(null)
            }
        }
    }

    suspend fun setEventListener(params: ((Any?) -> Unit)?): Result<Any?> {
        val values = HashMap<Any?, Any?>()
        val service = scope
        return runCatching {
            withTimeoutOrNull(5000L) {
                EventListenerCoroutine(service, params, values).invoke()
            }
        }
    }

    /** Returns 0 when the VPN could not be started or the call timed out. */
    suspend fun startVpn(options: VpnOptions, timeout: Long): Long {
        val service = scope
        val result = runCatching {
            withTimeoutOrNull(5000L) {
                // The caller's timeout goes to the start request only. The whole call is still cut
                // off after 5000 ms, whatever value timeout has.
                VpnStartCoroutine(service, options, timeout).invoke()
            }
        }
        return (result.getOrNull() as Long?) ?: 0L
    }

    /** Returns 0 when the call fails or times out. */
    suspend fun stopService(): Long {
        val service = scope
        val result = runCatching {
            withTimeoutOrNull(5000L) {
                LongQueryCoroutine(service, 1).invoke()
            }
        }
        return (result.getOrNull() as Long?) ?: 0L
    }

    suspend fun sendNotificationParams(params: NotificationParams): Result<Any?> {
        val service = scope
        return runCatching {
            withTimeoutOrNull(5000L) {
                VpnTask(service, null, params).invoke(null)
            }
        }
    }
}
