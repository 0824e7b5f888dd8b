/*
 * Robolectric tests that drive the service layer end to end: the bridge, launcher and controllers
 * talk to in-process RemoteService, AuthBootstrapRemoteService and CommonService binders that the
 * shadow application hands out when those services are bound. Suspend calls go through run, which
 * executes them on Dispatchers.IO while the test thread keeps idling the main looper, so bind
 * callbacks and main-dispatcher work can progress. Effects that arrive through posted callbacks
 * are polled with until instead of being awaited. The tests then check shared singletons such as
 * VpnState, VpnController and Core's event listener, so one test's leftovers can reach the next;
 * several tests reset them at their end.
 */
package app.service

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.Process
import app.clash.platform.AppPlugin
import app.clash.service.AppScope
import app.clash.service.JobController
import app.service.ipc.CommonServiceBinder
import app.service.ipc.RemoteInterface
import app.service.ipc.ResultInterfaceStub
import app.service.ipc.ServiceLifecycle
import app.service.ipc.VpnState
import app.vpn.remoteInterfaceOf
import com.follow.clash.BroadcastReceiver
import com.follow.clash.MainActivity
import com.follow.clash.TempActivity
import com.follow.clash.core.Core
import com.follow.clash.service.AuthBootstrapRemoteService
import com.follow.clash.service.CommonService
import com.follow.clash.service.RemoteService
import com.follow.clash.service.VpnService
import com.follow.clash.service.models.NotificationParams
import com.follow.clash.service.models.VpnOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowVpnService

/** Idles the main looper until [condition] holds, for at most 8 s; the service tests share it. */
internal fun until(condition: () -> Boolean) {
    // The deadline is wall-clock based; after 8000 ms the loop just returns, so callers that care
    // assert the condition again afterwards.
    val end = System.currentTimeMillis() + 8000
    while (!condition() && System.currentTimeMillis() < end) {
        // Each pass runs the main-looper tasks that are due, then sleeps 5 ms so work on other
        // threads can post more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

@RunWith(RobolectricTestRunner::class)
class ServiceBridgeTest {
    /**
     * The Robolectric Application, used as the Context for intents, shadows and service binding.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun bindServices() {
        // Each bind of these service classes connects to a fresh Robolectric-created instance;
        // CommonService is wrapped in CommonServiceBinder instead of using its own onBind.
        bind(RemoteService::class.java) { Robolectric.buildService(it).create().get().onBind(null) }
        bind(AuthBootstrapRemoteService::class.java) { Robolectric.buildService(it).create().get().onBind(null) }
        bind(CommonService::class.java) { CommonServiceBinder(Robolectric.buildService(it).create().get()) }
        // With this off, unbinding does not deliver onServiceDisconnected; only the explicit call
        // in controllerReportsBindingStatesAndIgnoresRepeats does.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        // A null prepare result makes VpnService.prepare report that permission is already
        // granted; permission tests set an Intent instead.
        ShadowVpnService.setPrepareResult(null)
    }

    /**
     * binder(type) is evaluated once here, so every bind of that class gets the same binder until
     * bind is called again for it, as startReportsZeroWhenNoServiceComesUp does.
     */
    private fun <S> bind(type: Class<S>, binder: (Class<S>) -> IBinder?) =
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, type), ComponentName(app, type), binder(type))

    /** Runs [block] off the main thread while the main looper (bind callbacks, Dispatchers.Main) runs here. */
    private fun <T> run(block: suspend () -> T): T {
        // The block runs on IO so that, while it suspends waiting for bind callbacks delivered
        // through the main looper, this thread can keep idling that looper.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        until { result.isCompleted }
        // The Deferred is normally complete by now, so await returns its value or rethrows the
        // exception the block ended with.
        return runBlocking { result.await() }
    }


    @Test
    fun bridgeCallsReachTheRemoteService() {
        assertTrue(AppScope.application is com.follow.clash.Application)
        // startVpn returns a start timestamp; any positive value passes, but fetchVpnStartTime
        // must return the same one.
        val started = run { ServiceBridge.startVpn(VpnOptions(false), 0L) }
        assertTrue(started > 0)
        assertEquals(started, run { ServiceBridge.fetchVpnStartTime() })
        val params = NotificationParams("up", "Stop", false)
        assertTrue(run { ServiceBridge.sendNotificationParams(params) }.isSuccess)
        // The remote call runs in this process, so the params are visible in the service side's
        // VpnState.notifier right away.
        assertEquals(params, VpnState.notifier.value)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is posted asynchronously, so the test polls for id 1 carrying the new
        // title.
        until { notifications.getNotification(1)?.extras?.getString(Notification.EXTRA_TITLE) == "up" }
        assertEquals("up", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE))
        assertTrue(run { ServiceBridge.setLogEnabled(true) }.isSuccess)
        // Enabling logs through the bridge is expected to switch Crashlytics collection on.
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)

        val got = CopyOnWriteArrayList<Any?>()
        assertTrue(run { ServiceBridge.registerCallback("logs", { got.add(it) }) }.isSuccess)
        // A 200,000-character string checks that a large report reaches the 'logs' callback equal
        // to what Core.report sent.
        val long = "é".repeat(200_000)
        Core.report("logs", long)
        // Together with the event listener set next, this must produce the two remaining entries:
        // 'sent' and a JSON object with the method name and the raw data string.
        run { ServiceBridge.invokeWithCallback("act", "{\"a\":1}", { got.add("sent") }, { got.add(it) }) }
        assertTrue(run { ServiceBridge.setEventListener { got.add(it) } }.isSuccess)
        // Destroying the service lifecycle emits SERVICE_DESTROYED to the listener just installed.
        ServiceLifecycle.destroy()
        until { got.size == 4 }
        // Compared as a set because the four entries come from different callbacks, and the
        // assertion does not rely on their order.
        assertEquals(setOf(long, "sent", "{\"method\":\"act\",\"data\":\"{\\\"a\\\":1}\"}", "SERVICE_DESTROYED"), got.toSet())
        // Clearing the listener through VpnActions leaves Core without one.
        run { VpnActions.clearEventListener() }
        assertNull(Core.eventListener)

        // Stopping reports 0 and resets the shared start time and connection in VpnState.
        assertEquals(0L, run { ServiceBridge.stopService() })
        assertEquals(0L, VpnState.vpnStartTime)
        assertNull(VpnState.connection)
    }

    @Test
    fun bridgeFailsWithoutRemoteAndTimesOut() {
        // scope is the bridge's shared controller; the test ends by restarting it and waiting for
        // a remote, leaving it bound again.
        val scope = ServiceBridge.scope
        scope.stop()
        // With the scope stopped, sendNotificationParams succeeds with a null value instead of
        // failing.
        assertNull(run { ServiceBridge.sendNotificationParams(NotificationParams("a", "b", true)) }.getOrThrow())
        // A state with a null remote carries an error text; calls then fail with that text as the
        // message, while fetchVpnStartTime falls back to 0.
        scope.state.value = Pair(null, "Service disconnected")
        assertEquals("Service disconnected", run { ServiceBridge.setLogEnabled(true) }.exceptionOrNull()?.message)
        assertEquals(0L, run { ServiceBridge.fetchVpnStartTime() })
        scope.stop()
        scope.start()
        until { scope.state.value?.first != null }
    }

    @Test
    fun startReportsZeroWhenNoServiceComesUp() {
        // A bare Binder gives the remote service nothing usable to bind CommonService through.
        bind(CommonService::class.java) { Binder() }
        // RemoteService is created directly, so startService reaches its binder without going
        // through the bridge.
        val remote = Robolectric.buildService(RemoteService::class.java).create().get().onBind(null) as RemoteInterface
        val got = CompletableDeferred<Long>()
        remote.startService(VpnOptions(false), 7L, object : ResultInterfaceStub() {
            override fun reportResult(value: Long) { got.complete(value) }
        })
        until { got.isCompleted }
        // With no service up, the result is 0 instead of a timestamp, and no connection is stored
        // in VpnState.
        assertEquals(0L, runBlocking { got.await() })
        assertNull(VpnState.connection)
    }

    @Test
    fun launcherRegistersOnAuthServiceAndStopsIt() {
        val got = CopyOnWriteArrayList<Any?>()
        // startWithTimeout binds the auth bootstrap service and registers the lambda under 'auth';
        // one report on that key must reach it exactly once.
        assertTrue(run { ServiceLauncher.startWithTimeout("auth", { got.add(it) }) }.isSuccess)
        Core.report("auth", "token")
        until { got.size == 1 }
        assertEquals(listOf("token"), got)
        // Stopping clears the engine state, completes its current deferred and kills this process,
        // which ShadowProcess only records.
        assertTrue(run { ServiceLauncher.stopAfterDelay() }.isSuccess)
        assertNull(ServiceLauncher.getEngine().state.value)
        assertTrue(ServiceLauncher.getEngine().current.isCompleted)
        until { ShadowProcess.wasKilled(Process.myPid()) }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))

        val engine = ServiceLauncher.getEngine()
        // The same engine can be started again after a stop.
        engine.start()
        until { engine.state.value?.first != null }
        // A service that never answers stopService: the stop is forced after 750 ms.
        engine.state.value = Pair(remoteInterfaceOf(Binder()), "")
        // Even when the stop fails, the state is cleared and current completes afterwards.
        assertTrue(run { ServiceLauncher.stopAfterDelay() }.isFailure)
        assertNull(engine.state.value)
        until { engine.current.isCompleted }
        assertTrue(engine.current.isCompleted)
    }

    @Test
    fun controllerReportsBindingStatesAndIgnoresRepeats() {
        // No binder is registered for VpnService in this test, and the controller ends with a null
        // remote and the text 'Binder empty'.
        val controller = JobController(Intent(app, VpnService::class.java), null, ::remoteInterfaceOf, 6)
        controller.start()
        val job = controller.job
        // A second start while a job exists keeps the same job.
        controller.start()
        assertSame(job, controller.job)
        until { controller.state.value != null }
        assertEquals(Pair(null, "Binder empty"), controller.state.value)
        // request fails with the state's error text while there is no remote.
        assertEquals("Binder empty", runCatching { run { controller.request("x", ArrayList(), {}) } }.exceptionOrNull()?.message)
        // Simulates the system dropping the connection; the state's text becomes 'Service
        // disconnected'.
        shadowOf(app).boundServiceConnections.last().onServiceDisconnected(null)
        until { controller.state.value?.second == "Service disconnected" }
        // A repeated stop leaves the same end state: state null and current completed.
        controller.stop()
        controller.stop()
        until { controller.current.isCompleted }
        assertNull(controller.state.value)
        assertTrue(controller.current.isCompleted)

        // An unbindable action makes binding fail, and the job then finishes without ever setting
        // a state.
        shadowOf(app).declareActionUnbindable("none")
        val failing = JobController(Intent("none"), null, ::remoteInterfaceOf, 6)
        failing.start()
        until { failing.job!!.isCompleted }
        assertNull(failing.state.value)
    }

    @Test
    fun restarterAndReceiverDriveVpnController() {
        // Starting sets the run state to START with a positive start time; stopping sets STOP and
        // resets the start time to 0.
        VpnController.settings.vpnOptions = VpnOptions(false)
        run { VpnActions.startVpn() }
        assertEquals(RunState.START, VpnController.runState.value)
        assertTrue(VpnController.startTime > 0)
        run { VpnActions.stopVpn() }
        assertEquals(RunState.STOP, VpnController.runState.value)
        assertEquals(0L, VpnController.startTime)
        // The TOGGLE broadcast acts asynchronously, hence the poll before the assertion.
        BroadcastReceiver().onReceive(app, Intent("TOGGLE"))
        until { VpnController.runState.value == RunState.START }
        assertEquals(RunState.START, VpnController.runState.value)
        run { VpnActions.toggleVpn() }
        assertEquals(RunState.STOP, VpnController.runState.value)
    }

    @Test
    fun vpnStartWithoutOptionsOrPermissionStaysStopped() {
        // With no engine, a start without options stays stopped.
        VpnController.engine = null
        VpnController.settings.vpnOptions = null
        run { VpnController.startVpn() }
        assertEquals(RunState.STOP, VpnController.runState.value)
        VpnController.settings.vpnOptions = VpnOptions(true)
        // A non-null prepare result means VPN permission is not yet granted, so this start also
        // stays stopped.
        ShadowVpnService.setPrepareResult(Intent("prepare"))
        run { VpnController.startVpn() }
        assertEquals(RunState.STOP, VpnController.runState.value)
    }

    @Test
    fun vpnStartAsksPermissionThenRunsThePendingStart() {
        // Binds VpnService to a real instance and launches MainActivity, so the permission request
        // has an activity to start from.
        bind(VpnService::class.java) { Robolectric.buildService(it).create().get().onBind(Intent()) }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val prepare = Intent("prepare")
        ShadowVpnService.setPrepareResult(prepare)
        VpnController.settings.vpnOptions = VpnOptions(true)
        run { VpnController.startVpn() }
        // Asking for permission starts an activity for result with request code 1001 and leaves
        // the run state at STOP.
        assertEquals(1001, shadowOf(activity).nextStartedActivityForResult.requestCode)
        assertEquals(RunState.STOP, VpnController.runState.value)
        // AppPlugin holds the start as pendingAction while the permission result is outstanding.
        val plugin = activity.engine.plugins.get(AppPlugin::class.java) as AppPlugin
        assertNotNull(plugin.pendingAction)
        // Delivering RESULT_OK for the prepare Intent runs the pending start, which also clears
        // pendingAction.
        shadowOf(activity).receiveResult(prepare, Activity.RESULT_OK, null)
        until { VpnController.runState.value == RunState.START }
        assertNull(plugin.pendingAction)
        // Controller and service agree on the start time, and the options that reached the service
        // have enable set.
        assertEquals(VpnController.startTime, run { ServiceBridge.fetchVpnStartTime() })
        assertTrue(VpnState.options!!.enable)
        run { VpnController.stopVpn() }
        assertEquals(RunState.STOP, VpnController.runState.value)
        // With permission granted, a new start runs directly, with no activity round trip.
        ShadowVpnService.setPrepareResult(null)
        run { VpnController.startVpn() }
        until { VpnController.runState.value == RunState.START }
        assertEquals(RunState.START, VpnController.runState.value)
        // TempActivity launched with action STOP stops the VPN asynchronously.
        Robolectric.buildActivity(TempActivity::class.java, Intent("STOP")).create()
        until { VpnController.runState.value == RunState.STOP }
        assertEquals(RunState.STOP, VpnController.runState.value)
        // The engine is shared state; resetting it keeps this activity's engine out of other
        // tests.
        VpnController.engine = null
    }
}
