/*
 * Drives the system channels of MainActivity's engine from the Dart side. The earlier tests
 * dispatch a MethodCall through the engine's DartExecutor into a Replies list, then check both the
 * replies and the Android state the handler changed, such as window flags, orientation, the
 * pointer icon or the back callback. Messages sent toward Dart are read from the end of dart.sent,
 * a list of channel and call pairs. The later tests build PlatformChannelHandler directly around
 * other objects, from a flow or a barcode result to a binder client, and check what each one does.
 */
package platform.channel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Size;
import android.view.PointerIcon;
import android.view.View;
import android.window.OnBackInvokedCallback;

import app.core.CompositeRecord;
import app.core.ModuleOptions;
import app.core.ModuleType;
import app.core.ScanResult;
import calls.MethodCall;
import camera.ResolutionInfo;
import clientapi.ClientApi;
import clientapi.ClientImpl;
import clientapi.RequestData;
import com.follow.clash.MainActivity;
import com.follow.clash.service.models.NotificationParams;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import crash.CrashlyticsController;
import engine.DartExecutor;
import gms.TextPair;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import model.ContactInfo;
import modules.ModuleChecks;
import registry.HandlerSlot;
import results.CallResult;
import systemchannels.RestorationChannel;
import tasks.TaskCompletionSource;
import transport.CreationContext;
import wrappers.CameraDeviceCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The system channels as MainActivity's engine wires them, driven from the Dart side; then the library roles. */
@RunWith(RobolectricTestRunner.class)
public class PlatformChannelHandlerTest {
    private MainActivity activity;
    private DartExecutor dart;
    private View view;

    /**
     * Runs before each test, so every test works on a newly set-up activity and engine, and no
     * handler state carries over from an earlier test.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.engine.dartExecutor;
        // The content view, which the cursor, sensitivity and back-dispatcher checks read.
        view = activity.findViewById(android.R.id.content);
    }

    /** Records every reply, in order: a value, "code: message" or "notImplemented". */
    static class Replies extends ArrayList<Object> implements CallResult {
        /**
         * A JSONObject is stored as its text because org.json's JSONObject does not define value
         * equality, so comparing against strings is what makes the assertions work.
         */
        @Override public void success(Object result) { add(result instanceof JSONObject ? result.toString() : result); }
        /**
         * details is dropped, so only code and message can be checked here; dart.send shows the
         * full envelope.
         */
        @Override public void error(String code, String message, Object details) { add(code + ": " + message); }
        @Override public void notImplemented() { add("notImplemented"); }
    }

    /**
     * The list is returned as soon as dispatch returns, so it holds only replies given during the
     * dispatch; a handler that answers later or never leaves it empty.
     */
    private Replies call(String channel, String method, Object arguments) {
        Replies replies = new Replies();
        dart.dispatch(channel, new MethodCall(method, arguments), replies);
        return replies;
    }

    private Replies platform(String method, Object arguments) {
        return call("flutter/platform", method, arguments);
    }

    /**
     * asList on a single Object makes a one-element list even for null, so one(null) equals the
     * Replies of a handler that called success(null).
     */
    private static List<Object> one(Object reply) {
        return asList(reply);
    }

    @Test
    public void clipboardSetsReadsAndAnswersAnUnknownFormatWithAnError() throws Exception {
        assertEquals(one(null), platform("Clipboard.setData", new JSONObject().put("text", "hi")));
        assertEquals(one("{\"value\":true}"), platform("Clipboard.hasStrings", null));
        assertEquals(one("{\"text\":\"hi\"}"), platform("Clipboard.getData", "text/plain"));
        assertEquals(one("error: No such clipboard content format: image/png"),
                platform("Clipboard.getData", "image/png"));
        // send returns the error as its envelope: code, message, then details, which are null
        // here.
        assertEquals(asList("error", "No such clipboard content format: image/png", null),
                dart.send("flutter/platform", "Clipboard.getData", "image/png").envelope);
    }

    @Test
    public void systemChromeSetsOverlaysModeStyleAndReportsChanges() throws Exception {
        View decor = activity.getWindow().getDecorView();
        platform("SystemChrome.setEnabledSystemUIOverlays", new JSONArray().put("SystemUiOverlay.top"));
        assertEquals(1794, decor.getSystemUiVisibility());
        platform("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.immersive");
        assertEquals(3846, decor.getSystemUiVisibility());
        // Clearing the flags by hand and then restoring shows that the handler keeps the last
        // mode's flags and writes them again.
        decor.setSystemUiVisibility(0);
        platform("SystemChrome.restoreSystemUIOverlays", null);
        assertEquals(3846, decor.getSystemUiVisibility());
        // An unknown mode name is answered with an error reply, not an exception.
        assertEquals(one("error: No such SystemUiMode: x"), platform("SystemChrome.setEnabledSystemUIMode", "x"));
        platform("SystemChrome.setSystemUIOverlayStyle", new JSONObject().put("statusBarColor", 0xff0000ff));
        assertEquals(0xff0000ff, activity.getWindow().getStatusBarColor());
        assertEquals(one(null), platform("SystemChrome.setSystemUIChangeListener", null));
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Runs whatever the change queued on the main looper before dart.sent is read.
        shadowOf(Looper.getMainLooper()).idle();
        MethodCall change = dart.sent.get(dart.sent.size() - 1).getSecond();
        assertEquals("SystemChrome.systemUIChange", change.method);
        // With the fullscreen flag set, the payload is a one-element list holding false.
        assertEquals(one(false), change.payload);
    }

    @Test
    public void preferredOrientationsBecomeTheRequestedOrientation() throws Exception {
        platform("SystemChrome.setPreferredOrientations", new JSONArray().put("DeviceOrientation.landscapeLeft"));
        // landscapeLeft alone becomes 0, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(0, activity.getRequestedOrientation());
        // A mix without its own value takes the first entry's: portraitDown, i.e. reverse portrait (9).
        platform("SystemChrome.setPreferredOrientations",
                new JSONArray().put("DeviceOrientation.portraitDown").put("DeviceOrientation.landscapeLeft"));
        assertEquals(9, activity.getRequestedOrientation());
        platform("SystemChrome.setPreferredOrientations", new JSONArray());
        // An empty list gives -1, SCREEN_ORIENTATION_UNSPECIFIED.
        assertEquals(-1, activity.getRequestedOrientation());
    }

    @Test
    public void switcherDescriptionGetsAnOpaqueColor() throws Exception {
        platform("SystemChrome.setApplicationSwitcherDescription",
                new JSONObject().put("primaryColor", 0x123456).put("label", "Clash"));
        // The description set on the activity is read from its private field by reflection.
        ActivityManager.TaskDescription description = ReflectionHelpers.getField(activity, "mTaskDescription");
        assertEquals("Clash", description.getLabel());
        // 0x123456 carries an alpha byte of 0; the handler makes it opaque, giving 0xff123456.
        assertEquals(0xff123456, description.getPrimaryColor());
        // Without a label, the lookup fails with org.json's message for a missing key, and that
        // message becomes the error reply.
        assertEquals(one("error: No value for label"),
                platform("SystemChrome.setApplicationSwitcherDescription", new JSONObject().put("primaryColor", 1)));
    }

    @Test
    public void hapticFeedbackAndSystemSound() {
        View decor = activity.getWindow().getDecorView();
        assertEquals(one(null), platform("HapticFeedback.vibrate", null));
        // A null type performs feedback constant 0, HapticFeedbackConstants.LONG_PRESS.
        assertEquals(0, shadowOf(decor).lastHapticFeedbackPerformed());
        platform("HapticFeedback.vibrate", "HapticFeedbackType.heavyImpact");
        assertEquals(6, shadowOf(decor).lastHapticFeedbackPerformed());
        assertEquals(one("error: No such HapticFeedbackType: x"), platform("HapticFeedback.vibrate", "x"));
        assertEquals(one(null), platform("SystemSound.play", "SystemSoundType.click"));
        assertEquals(one("error: No such SoundType: x"), platform("SystemSound.play", "x"));
    }

    @Test
    public void shareAndSystemNavigation() {
        platform("Share.invoke", "hi");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("hi", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // The app's opt-in to predictive back, which Debian's aapt (API 29) cannot write into the manifest.
        ReflectionHelpers.callInstanceMethod(activity.getApplicationInfo(), "setEnableOnBackInvokedCallback", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // With the opt-in enabled, true registers a callback on the view's back dispatcher.
        assertEquals(one(null), platform("SystemNavigator.setFrameworkHandlesBack", true));
        OnBackInvokedCallback back = topBackCallback();
        back.onBackInvoked();
        // Invoking that callback sends popRoute to Dart on flutter/navigation, which is then the
        // last entry in dart.sent.
        Pair<String, MethodCall> popped = dart.sent.get(dart.sent.size() - 1);
        assertEquals("flutter/navigation popRoute", popped.getFirst() + " " + popped.getSecond().method);
        platform("SystemNavigator.setFrameworkHandlesBack", false);
        // false replaces or removes that callback, so the dispatcher's top is no longer it.
        assertNotSame(back, topBackCallback());
        assertEquals(one("notImplemented"), platform("SystemNavigator.unknown", null));
        platform("SystemNavigator.pop", null);
        assertTrue(activity.isFinishing());
    }

    /**
     * Both the dispatcher and its top callback are reached only through hidden platform methods,
     * hence reflection; the top callback is the one the next back event goes to.
     */
    private OnBackInvokedCallback topBackCallback() {
        Object dispatcher = ReflectionHelpers.callInstanceMethod(view.getViewRootImpl(), "getOnBackInvokedDispatcher");
        return ReflectionHelpers.callInstanceMethod(dispatcher, "getTopCallback");
    }

    @Test
    public void mouseCursorSetsThePointerIcon() {
        Map<String, String> click = new HashMap<>();
        click.put("kind", "click");
        assertEquals(one(true), call("flutter/mousecursor", "activateSystemCursor", click));
        assertEquals(PointerIcon.getSystemIcon(activity, PointerIcon.TYPE_HAND), view.getPointerIcon());
        // Null arguments make the handler throw, and the exception comes back as an "Unhandled
        // error" reply whose message is null.
        assertEquals(one("error: Unhandled error: null"), call("flutter/mousecursor", "activateSystemCursor", null));
        ((HandlerSlot) ((PlatformChannelHandler) dart.channels.get("flutter/mousecursor").handler).target).handler = new ChannelDelegate(null, 21);
        // A failure while setting the cursor is reported under its own prefix, with the cast
        // exception's message.
        assertEquals(one("error: Error when setting cursors: null cannot be cast to non-null type android.view.View"),
                call("flutter/mousecursor", "activateSystemCursor", click));
    }

    @Test
    public void restorationStoresDataAndParksAGetWhileWaiting() {
        byte[] data = {1, 2};
        // put stores the bytes and answers null; a later get returns them with enabled set to
        // true.
        assertEquals(one(null), call("flutter/restoration", "put", data));
        Map<?, ?> reply = (Map<?, ?>) call("flutter/restoration", "get", null).get(0);
        assertEquals(true, reply.get("enabled"));
        assertArrayEquals(data, (byte[]) reply.get("data"));
        // Built with true, the channel does not answer get at once: the result is kept in
        // pendingResult for a later answer.
        RestorationChannel waiting = new RestorationChannel(true);
        Replies parked = new Replies();
        new PlatformChannelHandler(waiting, 24).onMethodCall(new MethodCall("get", null), parked);
        assertTrue(parked.isEmpty());
        assertSame(parked, waiting.pendingResult);
    }

    @Test
    public void sensitiveContentIsSetOnTheViewAndAnUnknownIndexResetsIt() {
        String channel = "flutter/sensitivecontent";
        assertTrue(call(channel, "SensitiveContent.setContentSensitivity", 1).isEmpty());
        assertEquals(1, view.getContentSensitivity());
        assertEquals(one(1), call(channel, "SensitiveContent.getContentSensitivity", null));
        assertEquals(one(true), call(channel, "SensitiveContent.isSupported", null));
        // Index 7 has no mapping, so the view's sensitivity is reset to 0 and the failure is
        // logged under the tag "Failures".
        call(channel, "SensitiveContent.setContentSensitivity", 7);
        assertEquals(0, view.getContentSensitivity());
        assertEquals("contentSensitivityIndex 7 not known to the SensitiveContentChannel.", ShadowLog.getLogsForTag("Failures").get(0).msg);
    }

    @Test
    public void platformViewsDisposeAndTheSendOnlyChannels() {
        Map<String, Object> id = new HashMap<>();
        id.put("id", 5);
        assertEquals(one(null), call("flutter/platform_views_2", "dispose", id));
        assertEquals("Disposing unknown platform view with id: 5", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);
        assertEquals(one("notImplemented"), call("flutter/platform_views_2", "create", id));
        // No spell-check handler is attached, so its calls get no reply; the key-event channel only sends.
        assertTrue(call("flutter/spellcheck", "SpellCheck.initiateSpellCheck", null).isEmpty());
        assertFalse(dart.channels.containsKey("flutter/keyevent"));
    }

    @Test
    public void engineSideFlowImageDecodeAndSnapshot() throws Exception {
        NotificationParams params = new NotificationParams("t", "s", false);
        // Wraps a flow of pairs; collecting it lets through only pairs whose first value is
        // non-null, so of (null, true) and (params, true) just the second comes out.
        PlatformChannelHandler filtered = new PlatformChannelHandler(FlowKt.flowOf(new Pair<>(null, true), new Pair<>(params, true)), 0);
        // toList is a suspend function, so from Java it runs inside runBlocking with the
        // continuation passed by hand.
        assertEquals(one(new Pair<>(params, true)), BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.toList(filtered, new ArrayList<>(), continuation)));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2x1 bitmap is encoded as PNG; decoding it back must keep the width of 2.
        Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        assertEquals(2, filtered.decodeImage(ByteBuffer.wrap(png.toByteArray()), null).getWidth());
        assertTrue(new PlatformChannelHandler(15).snapshot().isEmpty());
    }

    @Test
    public void barcodeValuesAreConverted() {
        ScanResult result = new ScanResult();
        result.rawValue = "raw";
        result.format = 256;
        result.cornerPoints = new Point[] {new Point(10, 5), new Point(30, 2), new Point(25, 40)};
        result.url = new ScanResult.Url();
        result.url.url = "https://example.org";
        result.contactInfo = new ScanResult.Contact();
        result.contactInfo.emails = new ScanResult.Email[] {null, new ScanResult.Email()};
        PlatformChannelHandler barcode = new PlatformChannelHandler(result, 0);
        assertEquals("raw", barcode.getRawValue());
        assertEquals(256, barcode.getFormat());
        // The bounds span the corner points' extremes: x from 10 to 30, and y from 2 at (30,2) to
        // 40 at (25,40), giving Rect(10, 2, 30, 40).
        assertEquals(new Rect(10, 2, 30, 40), barcode.getBounds());
        TextPair url = barcode.getUrl();
        assertEquals("https://example.org", url.second);
        assertNull(barcode.getEmail());
        ContactInfo contact = barcode.getContactInfo();
        // The null email entry is dropped, leaving one; addresses were never set and come back as
        // an empty list, not null.
        assertEquals(1, contact.emails.size());
        assertTrue(contact.addresses.isEmpty());
        result.cornerPoints = new Point[0];
        // With no corner points, left and top keep Integer.MAX_VALUE and right and bottom keep
        // Integer.MIN_VALUE, an inverted rect; the bounds follow the result's current points, not
        // those present at construction.
        assertEquals(new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE), barcode.getBounds());
    }

    @Test
    public void imagePlanesAndTheImageClosedOnFailure() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // The wrapper forwards each plane getter to this plane and returns the same buffer object.
        PlatformChannelHandler plane = new PlatformChannelHandler(new Image.Plane() {
            @Override public int getRowStride() { return 4; }
            @Override public int getPixelStride() { return 2; }
            @Override public ByteBuffer getBuffer() { return buffer; }
        }, 0);
        assertEquals(4, plane.getRowStride());
        assertEquals(2, plane.getPixelStride());
        assertSame(buffer, plane.getBuffer());
        boolean[] closed = {false};
        SettableFuture<Object> analysis = SettableFuture.create();
        // Used as the future's callback; directExecutor runs it inside setException, so the flag
        // can be checked right after.
        Futures.addCallback(analysis, new PlatformChannelHandler((camera.ImageProxy) () -> closed[0] = true, 0),
                MoreExecutors.directExecutor());
        // A failed analysis must close the image proxy, whose lambda sets the flag.
        analysis.setException(new IllegalStateException());
        assertTrue(closed[0]);
    }

    @Test
    public void cameraDeviceWrappingAndResolutionInfo() throws Exception {
        CameraManager manager = activity.getSystemService(CameraManager.class);
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraDevice[] opened = new CameraDevice[1];
        manager.openCamera("0", new CameraDevice.StateCallback() {
            @Override public void onOpened(CameraDevice camera) { opened[0] = camera; }
            @Override public void onDisconnected(CameraDevice camera) {}
            @Override public void onError(CameraDevice camera, int error) {}
        }, new Handler(Looper.getMainLooper()));
        // onOpened is delivered through the main-looper handler, so the looper is idled before the
        // device is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Wrapping a device with a handler yields a CameraDeviceCompat whose device is the opened
        // one.
        assertSame(opened[0], ((CameraDeviceCompat) new PlatformChannelHandler(opened[0], new Handler(Looper.getMainLooper())).target).device);
        Size size = new Size(640, 480);
        Rect crop = new Rect(0, 0, 640, 480);
        PlatformChannelHandler info = new PlatformChannelHandler(size, crop, 90);
        // Equal to itself and to a wrapper of an equal ResolutionInfo, with the same hash.
        assertTrue(info.equals(info));
        // Two wrappers of equal values collapse to one set entry, which needs equals and hashCode
        // to agree.
        assertEquals(1, new HashSet<>(Arrays.asList(info, new PlatformChannelHandler(size, crop, 90))).size());
        assertFalse(info.equals(new PlatformChannelHandler(size, crop, 0)));
        assertEquals(new ResolutionInfo(size, crop, 90).hashCode(), info.hashCode());
        assertEquals(new ResolutionInfo(size, crop, 90).toString(), info.toString());
        assertNull(new PlatformChannelHandler(0).target);
    }

    @Test
    public void crashIsRecordedAndTheRemoteCallCompletesItsTask() throws Exception {
        CrashlyticsController controller = new CrashlyticsController(activity.getFilesDir());
        // Recording an uncaught exception writes a report file under the controller's reports
        // directory; the first file is read back for the message.
        new PlatformChannelHandler(controller, 0).recordUncaughtException(null, Thread.currentThread(), new RuntimeException("boom"));
        File[] reports = controller.reportsDirectory.listFiles();
        assertTrue(new String(Files.readAllBytes(reports[0].toPath())).contains("boom"));
        List<Object> received = new ArrayList<>();
        // A fake remote binder checks the interface token, then reads the callback binder, an int
        // and a string list in that order, records the last two and calls the callback.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("modules");
                IBinder callback = data.readStrongBinder();
                received.add(data.readInt());
                received.add(data.createStringArrayList());
                Parcel answer = Parcel.obtain();
                answer.writeInt(0);
                // Rewinds the parcel: reading starts at the current position, which is at the end
                // after the write.
                answer.setDataPosition(0);
                try {
                    callback.transact(1, answer, null, 0);
                } catch (Exception e) {
                    // This onTransact override declares no checked exception, so the callback's
                    // RemoteException has to be wrapped.
                    throw new AssertionError(e);
                }
                return true;
            }
        };
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        // The handler pairs a ClientApi with a request for "barcode" and sends it through a
        // ClientImpl over the fake binder under the "modules" token.
        new PlatformChannelHandler(new ClientApi(), new RequestData(asList("barcode")))
                .accept(new ClientImpl(remote, "modules"), source);
        assertEquals(asList(1, asList("barcode")), received);
        assertTrue(source.getTask().isSuccessful());
    }

    @Test
    public void transportContextAndScannerLogRecord() {
        CreationContext runtime = (CreationContext) new PlatformChannelHandler(new ChannelDelegate(activity, 0), 16).get();
        assertSame(activity, runtime.context);
        ModuleOptions options = new ModuleOptions();
        PlatformChannelHandler builder = new PlatformChannelHandler(options, 0);
        assertEquals(ModuleType.TYPE_THIN, builder.buildLogRecord().record.moduleType);
        // ModuleChecks.bundled is static, so it is reset before asserting; a failed assertion then
        // cannot leave it set for later tests.
        ModuleChecks.bundled = true;
        CompositeRecord record = builder.buildLogRecord();
        ModuleChecks.bundled = false;
        assertEquals(ModuleType.TYPE_THICK, record.record.moduleType);
        // The record holds the options object itself, not a copy.
        assertSame(options, record.record.options.value);
    }
}
