package app.service

import com.follow.clash.service.models.VpnOptions
import l1.c0_2
import l1.e1_2
import l1.w0_2

suspend fun startVpnWithOptions(options: VpnOptions) {
    // delayValue is replaced by whatever startVpn returns.
    VpnController.handle = ServiceBridge.startVpn(options, VpnController.handle)
    VpnController.runState.emit(
        RunState.START
    )
}

suspend fun c0_2.trackingWithFallback(): Pair<e1_2, Boolean> {
    val state = try {
        c0_2.f(this, true)
    } catch (e: Throwable) {
        // Any Throwable falls back to w0_2; the returned flag is true either way.
        w0_2(e, coordinator.getVersion())
    }
    return state to true
}
