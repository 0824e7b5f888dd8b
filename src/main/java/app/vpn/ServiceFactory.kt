package app.vpn

import android.content.Intent
import android.os.IBinder
import app.clash.service.AppScope
import app.clash.service.JobController
import app.service.ipc.RemoteInterface
import app.service.ipc.RemoteInterfaceProxy
import com.follow.clash.service.RemoteService

/** kind 2: the started controller that keeps RemoteService bound for ServiceBridge. */
class ServiceFactory(private val kind: Int) : () -> JobController {
    override fun invoke(): JobController =
        JobController(Intent(AppScope.application, RemoteService::class.java), null, ::remoteInterfaceOf, 6).also { it.start() }
}

/** The service's own stub when it runs in this process, else a proxy over [binder]. */
fun remoteInterfaceOf(binder: IBinder): RemoteInterface =
    binder.queryLocalInterface(RemoteInterface.descriptor) as? RemoteInterface
        ?: RemoteInterfaceProxy().also { it.binder = binder }
