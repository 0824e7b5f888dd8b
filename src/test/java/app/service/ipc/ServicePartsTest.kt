/*
 * Robolectric tests for single pieces underneath the service bridge: chunked callback transport,
 * per-message event forwarding, allow-listed preference storage, and the notification text built
 * from Core's traffic. Each test wires a proxy straight to a local stub or calls the piece
 * directly, so no service binding is involved.
 */
package app.service.ipc

import app.clash.service.AppScope
import app.core.NotificationMapper
import app.listener.CoreEventForwarder
import app.vpn.DoubleSaver
import app.vpn.PreferenceSaver
import app.vpn.StringListSaver
import app.vpn.VpnOwner
import com.follow.clash.core.Core
import com.follow.clash.service.models.NotificationParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import app.service.until
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServicePartsTest {
    @Test
    fun textGoesOverBinderInAckedChunksAndComesBackWhole() {
        val got = CopyOnWriteArrayList<Any?>()
        // The proxy's binder is a local stub, so chunks travel by direct calls and the stub hands
        // the lambda the joined text.
        val proxy = CallbackInterfaceProxy().also { it.binder = CallbackInterfaceStub(ArrayList(), { got.add(it) }) }
        // A multi-byte character repeated 100,000 times checks that splitting and rejoining lose
        // nothing.
        val text = "ab" + "€".repeat(100_000)
        runBlocking { CallbackTask(text, proxy, null, 2).invoke(null) }
        assertEquals(listOf(text), got)
    }

    @Test
    fun serviceEventsReachTheListenerPerMessage() {
        val got = CopyOnWriteArrayList<Any?>()
        val events = EventInterfaceProxy().also { it.binder = EventInterfaceStub(HashMap(), { got.add(it) }) }
        // The forwarder sends each Core event through the proxy to the stub's lambda.
        Core.setEventListener(CoreEventForwarder(AppScope.INSTANCE, events, 3))
        ServiceLifecycle.destroy()
        until { got.size == 1 }
        assertEquals(listOf("SERVICE_DESTROYED"), got)
        // Core's listener is global, so it is reset before other tests run.
        Core.setEventListener(null)
    }

    @Test
    fun preferencesAreStoredAndReadByAllowList() {
        val app = RuntimeEnvironment.getApplication()
        val owner = VpnOwner(app)
        val stored = runBlocking {
            // The first two savers write 'name' and 'ratio'; StringListSaver then reads back only
            // the keys it is given.
            PreferenceSaver(owner, "name", "v", 0).invoke(null)
            DoubleSaver("ratio", owner, 0.5).invoke(null)
            StringListSaver(owner, listOf("name", "ratio"), 1).invoke(null)
        }
        assertEquals(mapOf("name" to "v", "ratio" to 0.5), stored)
        // The preferences file lands under filesDir/datastore.
        assertTrue(File(app.filesDir, "datastore/settings.preferences_pb").exists())
    }

    @Test
    fun notificationShowsCoreSpeedAndCrashlyticsFollowsTheFlag() {
        Core.getTraffic(true)
        // 768 'é' characters are 1,536 bytes in UTF-8, matching the 1.5KB/s in the first mapping;
        // reporting on a key with no callback must not throw.
        Core.invokeWithCallback("m", "é".repeat(768)) { null }
        Core.report("unregistered", "lost")
        val content = NotificationMapper.toNotificationParams(NotificationParams("Proxy", "Stop", true))
        assertEquals("↑ 1.5KB/s ↓ 1.5KB/s", content.content)
        // A second mapping with no traffic since the first shows 0B/s.
        assertEquals("↑ 0B/s ↓ 0B/s", NotificationMapper.toNotificationParams(NotificationParams("Proxy", "Stop", true)).content)
        assertEquals("Stop", content.stopText)
        assertTrue(AppScope.application != null)
        // Enabling with true must turn Crashlytics collection on.
        AppScope.initCrashlytics(true)
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
    }
}
