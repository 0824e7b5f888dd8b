package l1

import androidx.datastore.core.WriteScope

/**
 * Writes [value] through [withWriteScope] under a freshly incremented version.
 * When [updateCache] is set, the written value is cached together with its hash and that version.
 */
internal suspend fun DataStoreImpl.writeVersioned(
    value: Any?,
    updateCache: Boolean,
    withWriteScope: suspend (suspend WriteScope<Any?>.() -> Unit) -> Unit
): Int {
    var newVersion = 0
    withWriteScope {
        // Taken inside the write scope so the cached entry carries this write's version.
        newVersion = coordinator.incrementAndGetVersion()
        writeData(value)
        if (updateCache) {
            // A null value is cached with hash 0.
            cache.updateState(Data(value, value?.hashCode() ?: 0, newVersion))
        }
    }
    return newVersion
}
