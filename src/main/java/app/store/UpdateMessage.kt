package app.store

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import l1.State

/** One queued update of a store: the transform, the answer the caller waits on, the state it saw and the caller's context. */
class UpdateMessage(
    @JvmField val transform: suspend (Any?) -> Any?,
    @JvmField val ack: CompletableDeferred<Any?>,
    @JvmField val lastState: State,
    @JvmField val callerContext: CoroutineContext
)
