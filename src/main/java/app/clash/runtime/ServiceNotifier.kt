/*
 * Keeps a service's foreground notification up to date. start creates the channel, posts the first
 * notification and launches one collecting job; stop cancels that job and removes the
 * notification. The job combines the notifier's params with screen events, and collectLatest
 * cancels and restarts the refresh loop for each new pair.
 */
package app.clash.runtime

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import app.clash.platform.DeferredInit
import app.clash.service.AppScope
import app.clash.service.ServiceAction
import app.core.NotificationMapper
import app.input.VpnTask
import app.service.PollingCoroutine
import app.service.ipc.VpnState
import app.vpn.SuspendDispatcher
import com.follow.clash.service.models.NotificationParams
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/** Keeps [service] in the foreground and, while the screen is on, refreshes its notification every second from VpnState.notifier. */
class ServiceNotifier(@JvmField val service: Service) {
    /**
     * One lazily built builder is shared by start and every refresh, so each post reuses and
     * updates the same builder.
     */
    private val builder by lazy(DeferredInit(this, 4) as () -> Notification.Builder)
    private var job: Job? = null

    fun start() {
        val manager = service.getSystemService(NotificationManager::class.java)!!
        // The channel must exist before startForeground posts to it; creating it again on a later
        // start is allowed.
        manager.createNotificationChannel(NotificationChannel("ProxyApp", "ProxyApp", NotificationManager.IMPORTANCE_LOW))
        service.startForeground(NOTIFICATION_ID, builder.build())
        // Cancelling the previous job first keeps a single collecting job when start is called
        // more than once.
        job?.cancel()
        job = AppScope.INSTANCE.launch {
            val screenEvents = channelFlow<Any?> {
                VpnTask({ filter: IntentFilter -> filter.addAction(Intent.ACTION_SCREEN_ON); filter.addAction(Intent.ACTION_SCREEN_OFF) }, service, null, 7).invoke(this)
            }
            // Emitting true at start gives combine a screen value before any broadcast arrives;
            // without it, combine would wait for the first screen event.
            val screenOn = flow<Any?> { screenEvents.collect(SuspendDispatcher(this, 4)) }.onStart { emit(true) }
            // Each new pair cancels the running refresh; it restarts only for params with the screen on.
            combine(VpnState.notifier, screenOn) { params, on -> Pair(params, on) }.collectLatest { pair ->
                SuspendDispatcher(FlowCollector { refresh(manager, pair.first as NotificationParams) }, 3).emit(pair)
            }
        }
    }

    private suspend fun refresh(manager: NotificationManager, params: NotificationParams) {
        // Each tick of the polling flow rebuilds the title, text and stop action from the same
        // params and reposts the notification.
        flow<Unit> { PollingCoroutine(1, this).invoke() }.collect {
            val content = NotificationMapper.toNotificationParams(params)
            // FLAG_IMMUTABLE is required for PendingIntents from API 31.
            val stop = Intent(ServiceAction.STOP.name).setClassName(service, "com.follow.clash.BroadcastReceiver")
            builder.setContentTitle(content.title).setContentText(content.content).setActions(
                Notification.Action.Builder(null, content.stopText, PendingIntent.getBroadcast(service, 0, stop, PendingIntent.FLAG_IMMUTABLE)).build()
            )
            // Uses the same NOTIFICATION_ID as startForeground, so this replaces the foreground
            // notification rather than adding a second one.
            manager.notify(NOTIFICATION_ID, builder.build())
        }
    }

    fun stop() {
        job?.cancel()
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }

    companion object {
        const val NOTIFICATION_ID = 1
    }
}
