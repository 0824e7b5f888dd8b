package l1

import androidx.datastore.core.InterProcessCoordinator
import androidx.datastore.core.StorageConnection
import androidx.datastore.core.readData
import app.platform.PlatformDispatcher
import app.service.readStateOrError
import app.store.UpdateMessage
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext

/** A store kept in a file: [coordinator] versions its writes and [cache] holds its last state. */
class DataStoreImpl(@JvmField val coordinator: InterProcessCoordinator) {
    @JvmField
    val cache = PlatformDispatcher(25)

    /** Reads and writes the file; its coordinator versions the writes. */
    var connection: StorageConnection<Any?>? = null

    @JvmField
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** How many collectors follow the store's data. */
    @JvmField
    val collectors = AtomicInteger(0)

    @JvmField
    val writer = Writer(this)

    constructor(connection: StorageConnection<Any?>) : this(connection.coordinator) {
        this.connection = connection
    }

    /** The cached state while it is final or as new as the file's version, else the file read again. */
    suspend fun readState(): State {
        val cached = cache.currentState()
        if (cached is Final || cached is Data && cached.version == coordinator.getVersion()) {
            return cached
        }
        val state = readStateOrError().first
        cache.updateState(state)
        return state
    }

    /** Runs the message's transform on the current value in the caller's context and writes a changed result. */
    suspend fun update(message: UpdateMessage): Any? {
        val current = readState()
        // A read error or a closed store fails the update with its cause.
        if (current !is Data) {
            throw (current as? ReadException)?.readException ?: (current as Final).finalException
        }
        val newValue = withContext(message.callerContext) { message.transform(current.value) }
        if (newValue != current.value) {
            writeVersioned(newValue, true) { connection!!.writeScope(it) }
        }
        return newValue
    }

    /** The store's update queue: [pending] counts the queued messages, and the first one starts [consume] in [scope]. */
    class Writer(@JvmField val store: DataStoreImpl) {
        @JvmField
        val queue = Channel<UpdateMessage>(Channel.UNLIMITED)

        @JvmField
        val pending = AtomicInteger(0)

        @JvmField
        val scope = store.scope

        /** Runs the queued updates one at a time, answering each through its ack, until none is left. */
        suspend fun consume() {
            do {
                val message = queue.receive()
                message.ack.completeWith(runCatching { store.update(message) })
            } while (pending.decrementAndGet() != 0)
        }
    }

    companion object {
        /** Reads the file: its value, that value's hash and the current version. */
        suspend fun readFromFile(store: DataStoreImpl, hasLock: Boolean): State {
            val value = store.connection!!.readData()
            return Data(value, value?.hashCode() ?: 0, store.coordinator.getVersion())
        }
    }
}
