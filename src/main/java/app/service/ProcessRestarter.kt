package app.service

import android.os.Process
import kotlinx.coroutines.delay

object ProcessRestarter {

    suspend fun restartFirst() {
        VpnController.restartService()
    }

    suspend fun restartSecond() {
        VpnController.restartFlow()
    }

    suspend fun restartThird() {
        ServiceBridge.requestWithMap(null)
    }

    suspend fun restartFourth() {
        VpnController.restartService()
    }

    suspend fun restartFifth() {
        VpnController.restartFlow()
    }

    suspend fun restartSixth() {
        VpnController.finish()
    }


    suspend fun killAfterDelay() {
        // Waits 25 ms, then kills this app's own process; nothing after killProcess runs.
        delay(25)
        Process.killProcess(Process.myPid())
    }
}
