package app.service

import android.content.Intent
import app.clash.service.AppScope
import app.clash.service.JobController
import app.vpn.remoteInterfaceOf
import com.follow.clash.service.AuthBootstrapRemoteService
import kotlinx.coroutines.withTimeout

object ServiceLauncher {
    suspend fun startWithTimeout(
        packageName: String,
        callback: (Any?) -> Unit
    ): Result<Unit> {
        getEngine().start()
        val receivedJobs = mutableListOf<Any>()
        val controller = getEngine()
        return runCatching {
            // After 5000 ms the timeout, like any other throw, becomes a failed Result through
            // runCatching.
            withTimeout(5000) {
                controller.request(packageName, receivedJobs, callback)
            }
        }
    }

    @get:JvmName("lazyEngine")
    private val engine: JobController by lazy {
        JobController(Intent(AppScope.application, AuthBootstrapRemoteService::class.java), null, ::remoteInterfaceOf, 6)
    }


    suspend fun stopAfterDelay(): Result<Unit> {
        var stopped = false
        return try {
            runCatching {
                withTimeout(750) {
                    // stopped stays false if awaitStop times out or throws, so the finally block
                    // forces stop().
                    stopped = getEngine().awaitStop()
                }
            }
        } finally {
            // Stop the engine directly if it did not stop within the timeout
            if (!stopped) {
                getEngine().stop()
            }
        }
    }

    fun getEngine(): JobController {
        return engine
    }
}

/** Registers [callback] for [name] once the service is there. */
suspend fun JobController.request(name: String, items: MutableList<Any>, callback: (Any?) -> Unit): Any =
    RequestCoroutine(1, this, name, items as ArrayList<Any?>, callback).invoke()

/** Asks the bound service to stop, then unbinds and waits until the binding is released. */
suspend fun JobController.awaitStop(): Boolean {
    state.value?.first?.let { PollingCoroutine(0, it).invoke() }
    stop()
    current.await()
    return true
}
