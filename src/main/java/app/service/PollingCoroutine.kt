package app.service

import app.call.InterfaceCall
import app.service.ipc.RemoteInterface
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind 0: calls the [RemoteInterface] through [ServiceBridge.awaitInterface].
 * kind 1: emits Unit to the collector right away, then once every second, forever.
 */
internal class PollingCoroutine(
    private val kind: Int,
    private val target: Any?
) {

    suspend operator fun invoke(): Any? {
        if (kind == 0) {
            // Suspends until the remote answers through the callback.
            return ServiceBridge.awaitInterface(InterfaceCall(target as RemoteInterface, 1))
        }
        val worker = target as FlowCollector<Unit>
        delay(0L)
        worker.emit(Unit)
        // This path returns nothing and ends only when the collecting coroutine is cancelled.
        while (true) {
            delay(1000L)
            worker.emit(Unit)
        }
    }
}
