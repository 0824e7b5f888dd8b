package l1

import androidx.datastore.core.WriteScope
import androidx.datastore.core.createSingleProcessCoordinator
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class VersionedWriteTest {
    @Test
    fun writesTakeNewVersionsAndTheCacheKeepsOnlyNewerStates() = runBlocking {
        val store = DataStoreImpl(createSingleProcessCoordinator(File.createTempFile("store", null).path))
        val written = mutableListOf<Any?>()
        val scope = object : WriteScope<Any?> {
            override suspend fun writeData(value: Any?) { written.add(value) }
            override suspend fun readData(): Any? = written.last()
            override fun close() {}
        }
        assertEquals(1, store.writeVersioned("a", true) { it(scope) })
        assertEquals(2, store.writeVersioned("b", false) { it(scope) })
        assertEquals(listOf("a", "b"), written)
        // This stale state is expected to be dropped: the cache still shows "a" at version 1.
        store.cache.updateState(Data("old", 0, 1))
        val cached = store.cache.currentState() as Data
        assertEquals("a" to 1, cached.value to cached.version)
    }
}
