package l1

/** A store's state; [version] is the version it was read or written at. */
sealed class State(@JvmField val version: Int)

/** Data read or written: the value [value] and its hash code at version [version]. */
class Data(@JvmField val value: Any?, @JvmField val hash: Int, version: Int) : State(version)

/** Reading failed with [readException] at version [version]. */
class ReadException(@JvmField val readException: Throwable, version: Int) : State(version)

/** The store has been closed for good, because of [finalException]. */
class Final(@JvmField val finalException: Throwable) : State(Int.MAX_VALUE)

/** Nothing has been read yet; [INSTANCE] is the one instance. */
class UnInitialized private constructor() : State(-1) {
    companion object {
        @JvmField
        val INSTANCE = UnInitialized()
    }
}

