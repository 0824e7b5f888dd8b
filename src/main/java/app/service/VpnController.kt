package app.service

import app.input.VpnTask
import com.follow.clash.service.models.VpnOptions
import io.flutter.embedding.engine.FlutterEngine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The main process's side of the VPN: its run state, start stamp and the options to start with. */
object VpnController {
    val lock = Mutex()
    val runState = MutableStateFlow(RunState.STOP)

    /** The start stamp the service reported, handed back on the next start. */
    @Volatile
    var startTime = 0L
    val settings = Settings()

    /** The UI's engine, where the VPN start finds the app plugin; set by MainActivity. */
    @Volatile
    var engine: FlutterEngine? = null

    /** Starts the VPN from STOP with settings.vpnOptions. */
    suspend fun startVpn() {
        VpnTask(0, null).invoke(null)
    }

    /** Stops the VPN in the service and goes back to STOP. */
    suspend fun stopVpn() {
        lock.withLock {
            startTime = ServiceBridge.stopService()
            runState.value = RunState.STOP
        }
    }

    /** Stops a running VPN, else starts it. */
    suspend fun toggleVpn() {
        if (runState.value == RunState.START) stopVpn() else startVpn()
    }

    class Settings {
        @Volatile
        var vpnOptions: VpnOptions? = null
    }
}
