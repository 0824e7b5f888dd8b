package app.service

import com.follow.clash.service.models.VpnOptions
import l1.DataStoreImpl
import l1.State
import l1.ReadException

suspend fun startVpnWithOptions(options: VpnOptions) {
    // delayValue is replaced by whatever startVpn returns.
    VpnController.startTime = ServiceBridge.startVpn(options, VpnController.startTime)
    VpnController.runState.emit(
        RunState.START
    )
}

suspend fun DataStoreImpl.readStateOrError(): Pair<State, Boolean> {
    val state = try {
        DataStoreImpl.readFromFile(this, true)
    } catch (e: Throwable) {
        // Any Throwable falls back to ReadException; the returned flag is true either way.
        ReadException(e, coordinator.getVersion())
    }
    return state to true
}
