/*
 * A foreground service used when no VPN interface is wanted: it hands itself to a
 * CommonServiceBinder, start and stop switch the notifier on and off, and destruction defers to
 * ServiceLifecycle.
 */
package com.follow.clash.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.clash.runtime.ServiceNotifier
import app.service.ipc.CommonServiceBinder
import app.service.ipc.ServiceLifecycle

/** Runs the core without a VPN interface, in the foreground. */
class CommonService : Service(), ServiceLifecycle {
    private val notifier by lazy { ServiceNotifier(this) }

    override fun onBind(intent: Intent?): IBinder = CommonServiceBinder(this)

    override fun start() {
        notifier.start()
    }

    override fun stop() {
        notifier.stop()
        // The notification is removed first, and stopSelf then ends the service, which leads to
        // onDestroy.
        stopSelf()
    }

    override fun onDestroy() {
        ServiceLifecycle.destroy()
        super.onDestroy()
    }
}
