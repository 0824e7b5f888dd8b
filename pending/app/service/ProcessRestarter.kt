package app.service

import android.os.Process
import kotlinx.coroutines.delay

object ProcessRestarter {

    suspend fun restartFirst() {
        ProcessHelper.restartService()
    }

    suspend fun restartSecond() {
        ProcessHelper.restartFlow()
    }

    suspend fun restartThird() {
        ServiceBridge.queryMap(null)
    }

    suspend fun restartFourth() {
        ProcessHelper.restartService()
    }

    suspend fun restartFifth() {
        ProcessHelper.restartFlow()
    }

    suspend fun restartSixth() {
        ProcessHelper.finish()
    }


    suspend fun killAfterDelay() {
        // Waits 25 ms, then kills this app's own process; nothing after killProcess runs.
        delay(25)
        Process.killProcess(Process.myPid())
    }
}
