package app.service.ipc

import com.follow.clash.service.models.NotificationParams
import com.follow.clash.service.models.VpnOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

/** The running VPN of the service process: its options, start stamp, notification and binding. */
object VpnState {
    @JvmField
    @Volatile
    var options: VpnOptions? = null

    /** When the running VPN was started (ms), or 0 when none runs. */
    @JvmField
    @Volatile
    var vpnStartTime = 0L

    @JvmField
    val notifier = MutableStateFlow<NotificationParams?>(null)

    @JvmField
    val lock = Mutex()

    /** Holds the VpnService or CommonService bound while the VPN runs. */
    @JvmField
    @Volatile
    var connection: Job? = null
}
