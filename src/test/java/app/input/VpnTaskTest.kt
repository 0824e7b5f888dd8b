/*
 * Robolectric tests for VpnTask, whose argument list, including the trailing int where there is
 * one, decides what it does. The behaviours tested are streaming or updating a DataStore backed by
 * a one-byte file, turning broadcasts into a flow, and forwarding window-layout reports. The flow
 * tests collect on an IO thread while the test thread triggers events and runs the main looper.
 * Each test also checks that the receiver or consumer is gone once collection ends.
 */
package app.input

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.datastore.core.FileStorage
import androidx.datastore.core.Serializer
import app.layout.WindowInfoTracker
import app.receiver.ChannelReceiver
import app.vpn.SuspendDispatcher
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import l1.DataStoreImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VpnTaskTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Stores one value as a single byte, and a missing file reads as the default 0.
     */
    private object Counter : Serializer<Any?> {
        override val defaultValue: Any? = 0
        override suspend fun readFrom(input: InputStream): Any? = input.read()
        // OutputStream.write(Int) keeps only the low 8 bits, so counts past 255 would wrap.
        override suspend fun writeTo(t: Any?, output: OutputStream) = output.write(t as Int)
    }

    /**
     * Every call opens a new store on the same "counter" file, so a later store reads what an
     * earlier one wrote.
     */
    private fun store() = DataStoreImpl(FileStorage(Counter) { File(app.filesDir, "counter") }.createConnection())

    /**
     * VpnTask is invoked with the flow's collector as receiver and emits the store's values into
     * it.
     */
    private fun data(store: DataStoreImpl) = flow<Any?> { VpnTask(store, null, 4).invoke(this) }

    @Test
    fun storeDataFollowsQueuedUpdates() = runBlocking<Unit> {
        val store = store()
        val seen = async(Dispatchers.IO) { data(store).take(2).toList() }
        // The update must not run before collection starts. Otherwise the first value seen would
        // be 1 and take(2) would wait for a value that never comes.
        while (store.collectors.get() == 0) delay(5)
        // The transform turns the stored 0 into 1, and the call returns that new value.
        assertEquals(1, VpnTask(store, { (it as Int) + 1 }, null).invoke(this))
        assertEquals(listOf(0, 1), seen.await())
        // Ending the take(2) collection removes its collector from the store's count.
        assertEquals(0, store.collectors.get())
        // The connection is closed before a new store is opened on the same file, which then reads
        // the persisted 1.
        store.connection!!.close()
        assertEquals(1, data(store()).first())
    }

    @Test
    fun storeReadFailureReachesTheCollector() = runBlocking<Unit> {
        // With a directory in place of the file, reading fails, and the test requires that
        // IOException to reach the collector.
        File(app.filesDir, "counter").mkdirs()
        assertTrue(runCatching { data(store()).first() }.exceptionOrNull() is IOException)
    }

    /**
     * The action is repeated because the first trigger may come before the receiver or consumer is
     * registered. Running the main looper each time delivers callbacks posted there. After 5 s the
     * loop stops, and await then waits for the collection to end.
     */
    private fun <T> collectWhile(count: Int, values: Flow<T>, act: () -> Unit): List<T> {
        val result = CoroutineScope(Dispatchers.IO).async { values.take(count).toList() }
        val end = System.currentTimeMillis() + 5000
        while (!result.isCompleted && System.currentTimeMillis() < end) {
            act()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { result.await() }
    }

    @Test
    fun broadcastFlowMapsScreenOnAndUnregisters() {
        // The lambda builds the IntentFilter, here for ACTION_SCREEN_ON, and VpnTask sends each
        // matching intent into the channel.
        val intents = channelFlow<Any?> { VpnTask({ f: IntentFilter -> f.addAction(Intent.ACTION_SCREEN_ON) }, app, null, 7).invoke(this) }
        // SuspendDispatcher with 4 turns each intent into a value; a screen-on intent gives true.
        val screen = flow<Any?> { intents.collect(SuspendDispatcher(this, 4)) }
        assertEquals(listOf(true), collectWhile(1, screen) { app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON)) })
        // Once one value is taken, the ChannelReceiver must be unregistered.
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is ChannelReceiver })
    }

    @Test
    fun layoutFlowSendsWhatTheTrackerReports() {
        val tracker = WindowInfoTracker(WindowInfoTracker.Backend())
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val layouts = channelFlow<Any?> { VpnTask(tracker, activity, null, 10).invoke(this) }
        // Until the flow has registered a consumer, firstOrNull gives null and nothing is sent.
        // Once it has, the consumer receives "folded".
        assertEquals(listOf("folded"), collectWhile(1, layouts) { tracker.backend.consumers.keys.firstOrNull()?.accept("folded") })
        // Ending the collection removes the flow's consumer from the backend.
        assertTrue(tracker.backend.consumers.isEmpty())
    }
}
