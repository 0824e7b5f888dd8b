package app.store

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import l1.e1_2

/** One queued update of a store: the transform, the answer the caller waits on, the state it saw and the caller's context. */
class UpdateMessage(
    @JvmField val transform: suspend (Any?) -> Any?,
    @JvmField val ack: CompletableDeferred<Any?>,
    @JvmField val lastState: e1_2,
    @JvmField val callerContext: CoroutineContext
)
