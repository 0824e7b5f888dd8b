package app.service

import app.callback.ResultCallback
import app.clash.service.JobController
import kotlinx.coroutines.withTimeout

object ServiceLauncher {
    suspend fun startWithTimeout(
        packageName: String,
        callback: ResultCallback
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

    private val engine: JobController by lazy {
        JobController()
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
