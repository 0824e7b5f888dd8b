package app.service.ipc

import app.core.Utf8Checker
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Sends [text] to [sink] (a CallbackInterface, or an EventInterface under one message id) in
 * UTF-8 chunks that never split a character, waiting for each chunk's acknowledgement before the
 * next. [kind] goes to the AckInterfaceStub.
 */
class CallbackTask(
    private val text: String?,
    private val sink: Any?,
    completion: Continuation<Any?>?,
    private val kind: Int
) : suspend (Any?) -> Any? {

    override suspend fun invoke(p1: Any?): Any? {
        val bytes = (text ?: "").toByteArray(Charsets.UTF_8)
        val id = UUID.randomUUID().toString()
        var start = 0
        do {
            var end = minOf(start + CHUNK_SIZE, bytes.size)
            while (end < bytes.size && end > start + 1 && !Utf8Checker.isNotContinuationByte(bytes[end])) {
                end--
            }
            val chunk = bytes.copyOfRange(start, end)
            val isLast = end == bytes.size
            suspendCancellableCoroutine<Unit> { cont ->
                val ack = AckInterfaceStub(cont, kind)
                if (sink is EventInterface) {
                    sink.emitEvent(id, chunk, isLast, ack)
                } else {
                    (sink as CallbackInterface).dispatchData(chunk, isLast, ack)
                }
            }
            start = end
        } while (start < bytes.size)
        return Unit
    }

    companion object {
        /** Kept well under the one-way Binder buffer. */
        const val CHUNK_SIZE = 256 * 1024
    }
}
