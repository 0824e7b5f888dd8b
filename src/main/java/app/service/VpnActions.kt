/*
 * Suspend entry points that forward to VpnController or ServiceBridge. The broadcast variants do
 * exactly what startVpn and stopVpn do. toggleVpn leaves the choice to VpnController, which stops
 * only from START.
 */
package app.service

import android.os.Process
import kotlinx.coroutines.delay

object VpnActions {

    suspend fun startVpn() {
        VpnController.startVpn()
    }

    suspend fun stopVpn() {
        VpnController.stopVpn()
    }

    suspend fun clearEventListener() {
        ServiceBridge.setEventListener(null)
    }

    suspend fun startVpnOnBroadcast() {
        VpnController.startVpn()
    }

    suspend fun stopVpnOnBroadcast() {
        VpnController.stopVpn()
    }

    suspend fun toggleVpn() {
        VpnController.toggleVpn()
    }


    suspend fun killAfterDelay() {
        // Waits 25 ms, then kills this app's own process; nothing after killProcess runs.
        delay(25)
        Process.killProcess(Process.myPid())
    }
}
