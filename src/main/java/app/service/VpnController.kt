package app.service

import com.follow.clash.service.models.VpnOptions
import io.flutter.embedding.engine.FlutterEngine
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

    /** The UI's engine, where the VPN start finds the app plugin; set by MainActivity. */
    @Volatile
    var engine: FlutterEngine? = null

    class Settings {
        @Volatile
        var vpnOptions: VpnOptions? = null
    }
}
