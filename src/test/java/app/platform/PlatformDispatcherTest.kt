/*
 * Robolectric tests for PlatformDispatcher, whose constructor takes a target object and an int
 * that together choose the behaviour. The areas tested are clipboard text, system-UI flags,
 * haptics, platform-view disposal, JSON encoding, preference key sets and null-dropping flows.
 * Further tests cover bridging a task to a coroutine, futures completers, capture-session open
 * failures, measurement log levels, raw-event storage, the deep-link cache and settings parsing.
 * The activity, plugin and scion are lazy and shared within a test, and onWorker lets a test wait
 * for work run on the scion's worker.
 */
package app.platform

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.preferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import app.vpn.SuspendDispatcher
import calls.MethodCall
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors.directExecutor
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.encoders.ObjectEncoder
import crash.TaskAwaiter
import f5.UploadController
import f5.MeasurementScion
import f5.MeasurementStore
import f5.ConsentStatus
import io.flutter.plugin.platform.PlatformViewsController2
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import n.CaptureSession
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import systemchannels.ClipboardFormat
import systemchannels.HapticType
import systemchannels.SystemUiOverlay
import systemchannels.UiMode
import tasks.TaskCompletionSource
import tasks.TaskExecutors

@RunWith(RobolectricTestRunner::class)
class PlatformDispatcherTest {
    /**
     * setup() takes the activity through its start-up lifecycle, so its window and decor view
     * exist for the UI tests.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private val platform by lazy { PlatformPlugin(activity, MethodCall(null, null), null) }
    private val scion by lazy { MeasurementScion(RuntimeEnvironment.getApplication()) }

    /**
     * The latch is released in finally, so a block that throws still frees the waiting test
     * thread. Afterwards the test sees every effect of the block.
     */
    private fun onWorker(block: () -> Unit) {
        val done = CountDownLatch(1)
        scion.worker.enqueue { try { block() } finally { done.countDown() } }
        done.await()
    }

    @Test
    fun clipboardGivesTheFirstItemsTextButNoOtherUriThanContent() {
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "hi"))
        // Plain text in the first clip item is returned as is.
        assertEquals("hi", PlatformDispatcher(platform, 22).getClipboardText(ClipboardFormat.PLAIN_TEXT).toString())
        clipboard.setPrimaryClip(ClipData.newRawUri("l", Uri.parse("http://host/x")))
        // An http URI is not content, so the result is null.
        assertNull(PlatformDispatcher(platform, 22).getClipboardText(null))
    }

    @Test
    fun systemUiOverlaysAndModesSetTheDecorFlags() {
        val dispatcher = PlatformDispatcher(platform, 22)
        val decor = activity.window.decorView
        dispatcher.setSystemUiOverlays(arrayListOf(SystemUiOverlay.TOP_OVERLAYS))
        // Each call sets the whole flag word rather than adding to it, as the final step back to 0
        // shows.
        assertEquals(1794, decor.systemUiVisibility)
        dispatcher.setSystemUiOverlays(arrayListOf<Any>())
        assertEquals(5894, decor.systemUiVisibility)
        dispatcher.setSystemUiMode(UiMode.IMMERSIVE)
        assertEquals(3846, decor.systemUiVisibility)
        dispatcher.setSystemUiMode(UiMode.EDGE_TO_EDGE)
        assertEquals(0, decor.systemUiVisibility)
        // EDGE_TO_EDGE also records the mode on the plugin, besides clearing the decor flags.
        assertTrue(platform.edgeToEdge)
    }

    @Test
    fun hapticTypesMapToFeedbackConstants() {
        PlatformDispatcher(platform, 22).performHaptic(HapticType.HEAVY_IMPACT)
        // Each haptic type is checked by the last feedback constant the decor view received.
        assertEquals(6, shadowOf(activity.window.decorView).lastHapticFeedbackPerformed())
        PlatformDispatcher(platform, 22).performHaptic(HapticType.ERROR_NOTIFICATION)
        assertEquals(17, shadowOf(activity.window.decorView).lastHapticFeedbackPerformed())
    }

    @Test
    fun disposingAnUnknownViewLogsAndAKnownOneThrows() {
        // Id 3 has only a parent and id 4 has only a view.
        val controller = PlatformViewsController2().apply { platformViewParents.put(3, "parent"); platformViews.put(4, "view") }
        // Id 3 has no view, so its parent entry is removed and the unknown id is logged instead of
        // thrown.
        PlatformDispatcher(controller, 25).disposePlatformView(3)
        assertNull(controller.platformViewParents.get(3))
        assertEquals("Disposing unknown platform view with id: 3", ShadowLog.getLogsForTag("PlatformViewsController2").last().msg)
        // Id 4 has a view but no parent entry, and disposing it throws NullPointerException.
        assertThrows(NullPointerException::class.java) { PlatformDispatcher(controller, 25).disposePlatformView(4) }
    }

    @Test
    fun encodeWritesJsonAndDialCharsAreDigitsHashAndStar() {
        // The type encoder maps are empty and the fallback encoder writes nothing, so the map,
        // list, number and string below are encoded natively.
        val config = l7.JsonEncoderConfig(emptyMap(), emptyMap(), ObjectEncoder { _, _ -> }, false)
        assertEquals("{\"a\":[1,\"b\"]}", PlatformDispatcher(config, 0).encode(mapOf("a" to listOf(1, "b"))))
        // isDialChar takes a char code: '5', '#' and '*' pass and 'a' does not.
        assertEquals(listOf(true, true, true, false), "5#*a".map { PlatformDispatcher.isDialChar(it.code) })
    }

    @Test
    fun preferenceFlowGivesKeySetsAndFlowBlockDropsNulls() {
        val a = stringPreferencesKey("a")
        val b = intPreferencesKey("b")
        // A single emitted Preferences object becomes the set of its keys.
        assertEquals(listOf(setOf(a, b)), runBlocking { PlatformDispatcher(flowOf(preferencesOf(a to "x", b to 1)), 7).toList() })
        val got = mutableListOf<Any?>()
        // SuspendDispatcher with 1 passes on only non-null values, so the null between 1 and 2 is
        // dropped.
        runBlocking { PlatformDispatcher { emit(1); emit(null); emit(2) }.collect(SuspendDispatcher(FlowCollector { got.add(it) }, 1)) }
        assertEquals(listOf(1, 2), got)
    }

    /**
     * The task listener is attached before complete() runs, and the coroutine resumes with the
     * task's result or exception.
     */
    private fun awaitTask(complete: TaskCompletionSource<Any?>.() -> Unit) = runBlocking {
        suspendCancellableCoroutine<Any?> { continuation ->
            TaskCompletionSource<Any?>().apply { task.addOnCompleteListener(TaskExecutors.DIRECT, PlatformDispatcher(continuation, 0)); complete() }
        }
    }

    @Test
    fun taskResumesTheCoroutineAndAwaitWaitsForIt() {
        // A result resumes the coroutine with the value, a failure rethrows its exception, and a
        // cancel surfaces as CancellationException.
        assertEquals("r", awaitTask { setResult("r") })
        assertThrows(IOException::class.java) { awaitTask { setException(IOException()) } }
        assertThrows(CancellationException::class.java) { awaitTask { trySetCanceled() } }
        val source = TaskCompletionSource<Any?>()
        // The result arrives 50 ms later on another thread, so await has to block until then.
        thread { Thread.sleep(50); source.setResult("late") }
        assertEquals("late", TaskAwaiter.await(source.task))
        val failed = TaskCompletionSource<Any?>().apply { setException(IOException()) }
        // Unlike the coroutine bridge, await wraps a failure in ExecutionException.
        assertThrows(ExecutionException::class.java) { TaskAwaiter.await(failed.task) }
        assertThrows(CancellationException::class.java) { TaskAwaiter.await(TaskCompletionSource<Any?>().apply { trySetCanceled() }.task) }
    }

    @Test
    fun completerIsAttachedOnlyOnce() {
        val chain = d0.FutureChain<Any?>()
        // The resolver stores the completer in the chain. The returned tag shows in the future's
        // text, which is what the contains check matches.
        val first = CallbackToFutureAdapter.getFuture(PlatformDispatcher(chain, 5))
        assertTrue(first.toString().contains("FutureChain[d0.FutureChain@"))
        // Setting the stored completer is what completes the first future.
        chain.completer.set("v")
        assertEquals("v", first.get())
        val second = CallbackToFutureAdapter.getFuture(PlatformDispatcher(chain, 5))
        // Attaching the same chain a second time fails the new future with this message, set as
        // the cause.
        assertEquals("The result can only set once!", assertThrows(ExecutionException::class.java) { second.get() }.cause!!.message)
        assertTrue(CallbackToFutureAdapter.getFuture(PlatformDispatcher(d0.ListFuture<Any?>(), 0)).toString().contains("ListFuture[d0.ListFuture@"))
    }

    /**
     * Every source settles inside this block, and directExecutor runs the callback on the settling
     * thread, so the returned future is already done.
     */
    private fun surfaces(complete: SettableFuture<Any?>.() -> Unit) = CallbackToFutureAdapter.getFuture<Any?> { completer ->
        val source = SettableFuture.create<Any?>()
        Futures.addCallback(source, PlatformDispatcher(completer, 0), directExecutor())
        source.complete()
        "surfaces"
    }

    @Test
    fun surfaceListIsCopiedAndOnlyATimeoutFails() {
        val list = mutableListOf("s")
        val got = surfaces { set(list) }.get()
        list.add("t")
        // The list was copied on success, so the later add is not seen.
        assertEquals(listOf("s"), got)
        // A TimeoutException is the only failure passed through as the cause.
        val timedOut = assertThrows(ExecutionException::class.java) { surfaces { setException(TimeoutException()) }.get() }
        assertTrue(timedOut.cause is TimeoutException)
        // Any other failure completes with an empty list instead of failing.
        assertEquals(emptyList<Any>(), surfaces { setException(IOException()) }.get())
    }

    @Test
    fun failedSessionOpenStopsAndClosesUnlessCancelled() {
        val failed = CaptureSession().apply { state = CaptureSession.State.OPENING }
        // Immediate futures with directExecutor run the callback inside addCallback, so its
        // effects can be asserted at once.
        Futures.addCallback(Futures.immediateFailedFuture<Any?>(IOException()), PlatformDispatcher(failed, 1), directExecutor())
        assertTrue(failed.opener.stopped)
        // On failure the opener is stopped and the session moves from OPENING to RELEASED.
        assertEquals(CaptureSession.State.RELEASED, failed.state)
        val cancelled = CaptureSession().apply { state = CaptureSession.State.OPENING }
        Futures.addCallback(Futures.immediateCancelledFuture<Any?>(), PlatformDispatcher(cancelled, 1), directExecutor())
        assertTrue(cancelled.opener.stopped)
        // On cancel the opener is still stopped, but the session stays OPENING.
        assertEquals(CaptureSession.State.OPENING, cancelled.state)
    }

    @Test
    fun measurementLogLinesGoToTheChannelOfTheirLevel() {
        // Here the arguments are joined after a colon. In the second call, with the booleans
        // swapped, only the message is logged.
        PlatformDispatcher(f5.MeasurementComponent(scion), 0).dispatchEvent(5, "slow", listOf(1, 2), false, true)
        assertEquals(Log.WARN to "slow: 1, 2", ShadowLog.getLogsForTag("FA").last().let { it.type to it.msg })
        PlatformDispatcher(f5.MeasurementComponent(scion), 0).dispatchEvent(2, "bad", listOf(1, 2, 3, 4), true, false)
        assertEquals(Log.ERROR to "bad", ShadowLog.getLogsForTag("FA").last().let { it.type to it.msg })
    }

    @Test
    fun loggedEventsAreStoredAsRawEventsAndRefusedOnTheClient() {
        val uploader = UploadController(scion).apply { store = MeasurementStore(this) }
        // The event is logged with an explicit app id and stored on the worker.
        PlatformDispatcher(uploader, 0).logEvent("app.id", "open", Bundle())
        // An empty block is awaited so the test continues only after the worker reaches it.
        onWorker {}
        // An empty app id is refused. It is recorded as an "_err" raw event under the app's
        // package name instead.
        PlatformDispatcher(scion.frontend, 11).logEvent("", "ignored", Bundle())
        val rows = uploader.store.getDatabase().rawQuery("SELECT app_id, name FROM raw_events", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) + "/" + c.getString(1) else null }.toList()
        }
        // Rows are compared as a set because their order is not checked.
        assertEquals(setOf("app.id/open", "${activity.packageName}/_err"), rows.toSet())
        // A null bundle is rejected with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { PlatformDispatcher(scion.frontend, 11).logEvent("app.id", "x", null) }
    }

    @Test
    fun deepLinkIsCachedWithItsTimeUntilTheTtlPasses() {
        val dispatcher = PlatformDispatcher(scion, 0)
        // A link whose bundle is empty stores nothing, so no time is recorded.
        onWorker { dispatcher.recordDeepLink("/p", Bundle()) }
        assertFalse(dispatcher.hasStoredTime())
        onWorker { dispatcher.recordDeepLink("/p", Bundle().apply { putString("a", "b") }) }
        // The bundle's pair is appended as a query string to the cached link.
        assertEquals("/p?a=b", scion.preferences.preferences.getString("deferred_attribution_cache", null))
        assertTrue(dispatcher.hasStoredTime())
        assertFalse(dispatcher.isSessionExpired())
        // A timestamp of 1 ms lies far outside any TTL, so the cached link counts as expired.
        scion.preferences.deferredAttributionCacheTimestamp.set(1L)
        assertTrue(dispatcher.isSessionExpired())
    }

    @Test
    fun settingsVersionPicksTheTransformAndConsentComesFromOneChar() {
        val dispatcher = PlatformDispatcher(o9.CurrentTimeProvider(), 0)
        // With settings_version 3 the given cache_duration of 60 is used.
        assertEquals(60, dispatcher.parseSettings(JSONObject("{\"settings_version\":3,\"cache_duration\":60}")).cacheDurationSeconds)
        // With version 2 the cache_duration of 60 is ignored, and 3600 comes back.
        assertEquals(3600, dispatcher.parseSettings(JSONObject("{\"settings_version\":2,\"cache_duration\":60}")).cacheDurationSeconds)
        // A settings object without settings_version throws JSONException.
        assertThrows(JSONException::class.java) { dispatcher.parseSettings(JSONObject()) }
        assertEquals(ConsentStatus.GRANTED, PlatformDispatcher.fromString("1").target)
        // Only a one-character string maps to a status; "10" gives UNINITIALIZED rather than being
        // read from its first character.
        assertEquals(ConsentStatus.UNINITIALIZED, PlatformDispatcher.fromString("10").target)
    }
}
