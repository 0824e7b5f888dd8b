package app.service

import com.follow.clash.service.models.VpnOptions
import app.tracking.c0_2
import app.tracking.e1_2
import app.tracking.w0_2

suspend fun startVpnWithOptions(options: VpnOptions) {
    // delayValue is replaced by whatever startVpn returns.
    ProcessHelper.delayValue = ServiceBridge.startVpn(options, ProcessHelper.delayValue)
    ProcessHelper.stateHolder.emit(
        ServiceStatus.START
    )
}

suspend fun c0_2.trackingWithFallback(): Pair<e1_2, Boolean> {
    val state = try {
        c0_2.f(this, true)
    } catch (e: Throwable) {
        // Any Throwable falls back to w0_2; the returned flag is true either way.
        w0_2(e, g().b())
    }
    return state to true
}
