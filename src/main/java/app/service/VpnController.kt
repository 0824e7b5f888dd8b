package app.service

import com.follow.clash.service.models.VpnOptions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

/** The main process's side of the VPN: its run state, start stamp and the options to start with. */
object VpnController {
    val lock = Mutex()
    val runState = MutableStateFlow(RunState.STOP)

    /** The start stamp the service reported, handed back on the next start. */
    @Volatile
    var handle = 0L
    val settings = Settings()

    class Settings {
        @Volatile
        var vpnOptions: VpnOptions? = null
    }
}
