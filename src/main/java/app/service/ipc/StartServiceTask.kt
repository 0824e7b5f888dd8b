/*
 * Serves a start request in the service process. Under VpnState.lock it launches a job in the
 * service scope when no connection exists. The job binds the chosen service, starts each lifecycle
 * the binding yields and signals ready. If ready does not come within 5000 ms, the job is
 * cancelled. The start stamp is set once per run and reported after the lock is released.
 */
package app.service.ipc

import android.content.Intent
import app.service.bindService
import com.follow.clash.service.CommonService
import com.follow.clash.service.RemoteService
import com.follow.clash.service.VpnService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Binds and starts VpnService (options.enable) or CommonService unless one already runs, keeps
 * the start stamp ([limit] when given, else now) and reports it to [result]; reports 0 when no
 * service came up within 5 s.
 */
class StartServiceTask(
    private val service: RemoteService,
    private val limit: Long,
    private val result: ResultInterface,
    completion: Continuation<Any?>?
) : suspend (Any?) -> Any? {

    override suspend fun invoke(p1: Any?): Any? {
        // The lock serializes concurrent starts so two calls cannot both see no connection and
        // bind twice.
        VpnState.lock.withLock {
            if (VpnState.connection == null) {
                val ready = CompletableDeferred<Unit>()
                val target = if (VpnState.options?.enable == true) VpnService::class.java else CommonService::class.java
                // The job lives beyond invoke and holds the binding. Cancelling it ends the
                // collect and runs the finally block, which stops the last started lifecycle.
                VpnState.connection = service.launch {
                    var lifecycle: ServiceLifecycle? = null
                    try {
                        bindService(service, Intent(service, target), CompletableDeferred()).collect { (binder, _) ->
                            lifecycle = when (binder) {
                                is CommonServiceBinder -> binder.service
                                is VpnService.LocalBinder -> binder.service
                                else -> null
                            }
                            // A binder of any other type leaves lifecycle null, so nothing starts
                            // and ready stays open. A repeat emission starts the new lifecycle;
                            // completing ready again has no effect.
                            lifecycle?.let { it.start(); ready.complete(Unit) }
                        }
                    } finally {
                        lifecycle?.stop()
                    }
                }
                // await only returns Unit, so null here means the timeout hit. After a timeout the
                // stamp is not set below.
                if (withTimeoutOrNull(5000L) { ready.await() } == null) {
                    VpnState.connection?.cancel()
                    VpnState.connection = null
                }
            }
            if (VpnState.connection != null && VpnState.vpnStartTime == 0L) {
                // Example: with limit 1700000000000 the stamp is that value, and with limit 0 it
                // is the current time. A later call during the same run keeps the first stamp
                // because it is already nonzero.
                VpnState.vpnStartTime = if (limit > 0) limit else System.currentTimeMillis()
            }
        }
        result.reportResult(VpnState.vpnStartTime)
        return Unit
    }
}
