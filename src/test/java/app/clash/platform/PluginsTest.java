/*
 * Robolectric tests of AppPlugin's permission flow and of ExceptionDetails. An OK result from VPN
 * consent leads to a notification permission request with code 1002 unless that permission is
 * already granted, and only after the answer does the plugin's pendingAction run. A cancelled
 * consent runs nothing and leaves the action pending. Any permission answer resumes and clears
 * pendingPermission, but only code 1002 sets permissionHandled.
 */
package app.clash.platform;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.ExceptionDetails;

import com.follow.clash.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private MainActivity activity;
    private AppPlugin plugin;
    private final CountDownLatch started = new CountDownLatch(1);

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        plugin = (AppPlugin) activity.engine.getPlugins().get(AppPlugin.class);
        // The pending start is replaced by a stub that counts the latch down, so each test can see
        // whether the start ran.
        plugin.pendingAction = (Function1<Object, Object>) continuation -> {
            started.countDown();
            return Unit.INSTANCE;
        };
    }

    /**
     * Starts a VPN-prepare intent for request 1001 and feeds back the given result code, as the
     * consent screen would.
     */
    private void vpnPermissionResult(int resultCode) {
        Intent prepare = new Intent("android.net.VpnService");
        activity.startActivityForResult(prepare, 1001);
        shadowOf(activity).receiveResult(prepare, resultCode, null);
    }

    @Test
    public void grantedVpnPermissionAsksForNotificationsThenRunsThePendingStart() throws Exception {
        vpnPermissionResult(Activity.RESULT_OK);
        // The request follows asynchronously, so this polls up to 500 times at 10 ms, about 5
        // seconds.
        for (int i = 0; i < 500 && shadowOf(activity).getLastRequestedPermission() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Until notifications are answered, the start has not run.
        assertEquals(1, started.getCount());
        // The result 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1002, new String[]{POST_NOTIFICATIONS}, new int[]{0});
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // After the start has run, both waiters are cleared and the flag is set.
        assertTrue(plugin.permissionHandled);
        assertNull(plugin.pendingPermission);
        assertNull(plugin.pendingAction);
    }

    @Test
    public void grantedNotificationsRunThePendingStartWithoutAsking() throws Exception {
        // With the permission already granted, no request is made and the start runs directly.
        shadowOf(activity.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        vpnPermissionResult(Activity.RESULT_OK);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void cancelledVpnPermissionStartsNothing() throws Exception {
        vpnPermissionResult(Activity.RESULT_CANCELED);
        // 300 ms without a count-down is taken as no start.
        assertFalse(started.await(300, TimeUnit.MILLISECONDS));
        assertNotNull(plugin.pendingAction);
    }

    @Test
    public void anyPermissionAnswerResumesTheWaiterButOnly1002MarksItHandled() {
        boolean[] resumed = {false};
        plugin.pendingPermission = () -> {
            resumed[0] = true;
            return Unit.INSTANCE;
        };
        // Code 7 with empty arrays is not the notification request, yet it still resumes and
        // clears the waiter.
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertTrue(resumed[0]);
        assertNull(plugin.pendingPermission);
        assertFalse(plugin.permissionHandled);
    }

    @Test
    public void exceptionDetailsGiveCodeMessageOrStringNameTrace() {
        // A FlutterError gives its code and message, with null details.
        assertEquals(Arrays.asList("code", "message", null), ExceptionDetails.extractDetails(new ea.FlutterError("code", "message")));
        // Any other throwable gives its toString, its simple class name, then a string that begins
        // with its cause and stack trace.
        List details = ExceptionDetails.extractDetails(new IllegalStateException("bad"));
        assertEquals("java.lang.IllegalStateException: bad", details.get(0));
        assertEquals("IllegalStateException", details.get(1));
        assertTrue(((String) details.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: bad"));
    }
}
