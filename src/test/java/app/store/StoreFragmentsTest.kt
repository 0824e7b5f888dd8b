/*
 * Tests a shared directory observer fed through VpnTask flows, and the failure of a DataStore
 * update once its writer queue is closed. The first test runs two collectors on IO and reads their
 * signals from an unbounded channel, so the collectors' sends never suspend.
 */
package app.store

import android.os.FileObserver
import app.input.VpnTask
import androidx.datastore.core.createSingleProcessCoordinator
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import l1.DataStoreImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreFragmentsTest {
    @Test
    fun oneObserverPerDirectorySignalsItsFilesUntilTheLastLeaves() = runBlocking<Unit> {
        val dir = RuntimeEnvironment.getApplication().filesDir
        val signals = Channel<String>(Channel.UNLIMITED)
        // './b' sits in the same canonical directory as 'a', so both files share one observer.
        val jobs = listOf(File(dir, "a"), File(dir, "./b")).map { file ->
            launch(Dispatchers.IO) { channelFlow<Any?> { VpnTask(null, file, null, 6).invoke(this) }.collect { signals.send(file.name) } }
        }
        // Each collector signals once when it starts, in either order.
        assertEquals(setOf("a", "b"), setOf(signals.receive(), signals.receive()))
        // Observers are keyed by the canonical directory path.
        val observer = DirectoryObserver.observers.getValue(dir.canonicalPath)
        assertEquals(2, observer.listeners.size)
        // A MOVED_TO event naming 'b' is routed to b's listener.
        observer.onEvent(FileObserver.MOVED_TO, "b")
        assertEquals("b", signals.receive())
        jobs.forEach { it.cancelAndJoin() }
        // Cancelling both collectors removes the observer entry once no listener remains.
        assertFalse(DirectoryObserver.observers.containsKey(dir.canonicalPath))
    }

    @Test
    fun anUpdateOnAClosedQueueFails() = runBlocking<Unit> {
        val store = DataStoreImpl(createSingleProcessCoordinator(File.createTempFile("store", null).path))
        // Closing the writer queue first makes the update's send throw ClosedSendChannelException.
        store.writer.queue.close()
        assertTrue(runCatching { VpnTask(store, { it }, null).invoke(this) }.exceptionOrNull() is ClosedSendChannelException)
    }
}
