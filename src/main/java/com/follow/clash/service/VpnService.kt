/*
 * A VpnService subclass that answers two kinds of bind. A bind whose intent carries
 * SERVICE_INTERFACE goes to the platform's binder, and any other bind gets a LocalBinder that
 * exposes this instance to callers in the same process. start and stop switch the notification,
 * and destruction defers to ServiceLifecycle.
 */
package com.follow.clash.service

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Binder
import android.os.IBinder
import app.clash.platform.DeferredInit
import app.clash.runtime.ServiceNotifier
import app.service.ipc.ServiceLifecycle

/** Runs the core behind the VPN interface, in the foreground. The interface itself is the device's. */
class VpnService : android.net.VpnService(), ServiceLifecycle {
    /**
     * The ConnectivityManager is built on first access from the DeferredInit function.
     */
    val connectivity by lazy(DeferredInit(this, 2) as () -> ConnectivityManager)
    private val notifier by lazy { ServiceNotifier(this) }

    inner class LocalBinder : Binder() {
        val service: VpnService get() = this@VpnService
    }

    override fun onBind(intent: Intent?): IBinder? =
        if (intent?.action == SERVICE_INTERFACE) super.onBind(intent) else LocalBinder()

    override fun start() {
        notifier.start()
    }

    override fun stop() {
        notifier.stop()
        stopSelf()
    }

    override fun onDestroy() {
        ServiceLifecycle.destroy()
        super.onDestroy()
    }
}
