package l1

/** A store's state; [a] is the version it was read or written at. */
sealed class e1_2(@JvmField val a: Int)

/** Data read or written: the value [b] and its hash code at version [a]. */
class e_2(@JvmField val b: Any?, @JvmField val hash: Int, version: Int) : e1_2(version)

/** Reading failed with [b] at version [a]. */
class w0_2(@JvmField val b: Throwable, version: Int) : e1_2(version)

/** The store has been closed for good, because of [b]. */
class m0_2(@JvmField val b: Throwable) : e1_2(Int.MAX_VALUE)

/** Nothing has been read yet; [b] is the one instance. */
class f1_2 private constructor() : e1_2(-1) {
    companion object {
        @JvmField
        val b = f1_2()
    }
}

/** Where a write puts its value. */
interface l0_2 {
    suspend fun b(value: Any?)
}
