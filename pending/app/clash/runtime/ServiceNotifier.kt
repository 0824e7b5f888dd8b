package app.clash.runtime

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import app.clash.platform.DeferredInit
import app.clash.service.AppScope
import app.clash.service.ServiceAction
import app.core.NotificationMapper
import app.service.PollingCoroutine
import app.service.ipc.VpnState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/** Keeps [service] in the foreground and refreshes its notification every second from VpnState.notifier. */
class ServiceNotifier(@JvmField val service: Service) {
    private val builder by lazy(DeferredInit(this, 4) as () -> Notification.Builder)
    private var job: Job? = null

    fun start() {
        val manager = service.getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel("ProxyApp", "ProxyApp", NotificationManager.IMPORTANCE_LOW))
        service.startForeground(NOTIFICATION_ID, builder.build())
        job?.cancel()
        job = AppScope.INSTANCE.launch {
            VpnState.notifier.filterNotNull().collectLatest { params ->
                flow<Unit> { PollingCoroutine(1, this).invoke() }.collect {
                    val content = NotificationMapper.toNotificationParams(params)
                    val stop = Intent(ServiceAction.STOP.name).setClassName(service, "com.follow.clash.BroadcastReceiver")
                    builder.setContentTitle(content.title).setContentText(content.content).setActions(
                        Notification.Action.Builder(null, content.stopText, PendingIntent.getBroadcast(service, 0, stop, PendingIntent.FLAG_IMMUTABLE)).build()
                    )
                    manager.notify(NOTIFICATION_ID, builder.build())
                }
            }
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
