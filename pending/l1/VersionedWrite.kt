package l1

/**
 * Writes [value] through [withWriteScope] under a freshly incremented version.
 * When [updateCache] is set, the written value is cached together with its hash and that version.
 */
internal suspend fun c0_2.writeVersioned(
    value: Any?,
    updateCache: Boolean,
    withWriteScope: suspend (suspend l0_2.() -> Unit) -> Unit
): Int {
    var newVersion = 0
    withWriteScope {
        // Taken inside the write scope so the cached entry carries this write's version.
        newVersion = g().c()
        b(value)
        if (updateCache) {
            // A null value is cached with hash 0.
            h.m(e_2(value, value?.hashCode() ?: 0, newVersion))
        }
    }
    return newVersion
}
