/*
 * Drives error and edge paths under Robolectric: a security-provider lookup, a cached flag,
 * component creation, a content-copy helper, measurement workers, task continuations, a crash
 * handler waiting on a busy worker, a Crashlytics switch and an analytics listener. Several checks
 * read ShadowLog through logged(), so they rely on the code under test writing those exact
 * messages to the Android log.
 */
package app.core;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import app.clash.service.AppScope;
import app.fileflags.FileAndFlagHelper;
import app.platform.PlatformDispatcher;
import app.service.ipc.RemoteInterfaceStub;
import calls.MethodCall;
import com.google.android.gms.internal.measurement.TestFlagStore;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import crash.CrashlyticsController;
import f5.UploadController;
import f5.MeasurementScion;
import impl.ComponentImpl;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import platform.channel.PlatformChannelHandler;
import registry.ComponentRegistry;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class FirebaseJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns true when any captured log message contains the text anywhere within it.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void engineLookupPrefersTheGmsProviderAndSwallowsItsFailures() throws Exception {
        // Registers a provider named GmsCore_OpenSSL that offers only a SHA-256 MessageDigest,
        // which it builds through the default lookup.
        Provider gms = new Provider("GmsCore_OpenSSL", "1", "") {{
            putService(new Service(this, "MessageDigest", "SHA-256", "x", null, null) {
                @Override
                public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
                    return MessageDigest.getInstance("SHA-256");
                }
            });
        }};
        Security.addProvider(gms);
        PlatformDispatcher lookup = new PlatformDispatcher(FileAndFlagHelper.kind5, 0);
        try {
            // SHA-256 comes from the added provider. SHA-1, which that provider does not offer,
            // comes from a different one, so the lookup falls back instead of failing.
            assertSame(gms, ((MessageDigest) lookup.getInstance("SHA-256")).getProvider());
            assertNotSame(gms, ((MessageDigest) lookup.getInstance("SHA-1")).getProvider());
        } finally {
            // The provider is removed in the finally block so that it does not stay in the
            // process-wide Security list for other tests.
            Security.removeProvider("GmsCore_OpenSSL");
        }
        // An algorithm that no provider knows still surfaces NoSuchAlgorithmException.
        assertThrows(NoSuchAlgorithmException.class, () -> lookup.getInstance("NONE-1"));
    }

    @Test
    public void doubleFlagIsCachedComponentKind27AndAnUnopenableUri() {
        // The first call fills slot 2 of the flag store. The second call must leave the same
        // object there, which assertSame checks by identity.
        FileAndFlagHelper.kind13.getFlagValue();
        Object flag = ((AtomicReferenceArray<?>) TestFlagStore.instance.first).get(2);
        FileAndFlagHelper.kind13.getFlagValue();
        assertSame(flag, ((AtomicReferenceArray<?>) TestFlagStore.instance.first).get(2));
        assertTrue(new FileAndFlagHelper(27).createComponent(new ComponentRegistry()) instanceof ComponentImpl);
        // A file URI that cannot be opened yields null rather than an exception.
        assertNull(FileAndFlagHelper.copyContentToCache(context, Uri.parse("file:///nonexistent/x.jpg")));
    }

    @Test
    public void measurementErrorPathsLogOrThrow() throws Exception {
        MeasurementScion scion = new MeasurementScion(context);
        UploadController uploader = new UploadController(scion);
        Throwable[] thrown = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        // TaskRunnable kind 4 runs on the scion's worker with an empty Bundle, and its
        // IllegalArgumentException is caught there. The latch lets the test wait up to five
        // seconds for the result.
        scion.worker.enqueue(() -> {
            try {
                new TaskRunnable(new Bundle(), scion.frontend, 4).run();
            } catch (IllegalArgumentException e) {
                thrown[0] = e;
            }
            done.countDown();
        });
        assertTrue(done.await(5, SECONDS));
        assertNotNull(thrown[0]);
        // Dropping raw_events makes the kind 6 update fail, and the failure is logged rather than
        // thrown.
        uploader.store.getDatabase().execSQL("DROP TABLE raw_events");
        new DispatchRunnable(uploader.store, 6).run();
        assertTrue(logged("Failed to remove elapsed times from raw events table"));
        // Logging an event with an empty app id writes a log message instead of throwing.
        new PlatformDispatcher(uploader, 0).logEvent("", "open", new Bundle());
        assertTrue(logged("AppId not known when logging event"));
    }

    /**
     * Chains onSuccessTask on a fresh source using the direct executor and only then completes the
     * source, so the continuation has already run by the time the task is returned.
     */
    private static TaskImpl<Object> continued(Consumer<TaskCompletionSource<Object>> complete, SuccessContinuation<Object, Object> then) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        TaskImpl<Object> next = ((TaskImpl<Object>) source.getTask()).onSuccessTask(TaskExecutors.DIRECT, then);
        complete.accept(source);
        return next;
    }

    @Test
    public void continuationCancelWrappedCauseAndThrownException() {
        // A canceled source yields a canceled continuation.
        assertTrue(continued(TaskCompletionSource::trySetCanceled, r -> null).isCanceled());
        RuntimeExecutionException wrapped = new RuntimeExecutionException(new AssertionError("not an Exception"));
        // A RuntimeExecutionException thrown by the continuation becomes the task's exception as
        // the same object, even though its cause is an Error.
        assertSame(wrapped, continued(s -> s.setResult("r"), r -> { throw wrapped; }).getException());
        IllegalStateException failed = new IllegalStateException("then");
        assertSame(failed, continued(s -> s.setResult("r"), r -> { throw failed; }).getException());
    }

    @Test
    public void crashWaitTimesOutAndANullThreadThrows() throws Exception {
        CrashlyticsController controller = new CrashlyticsController(context.getFilesDir());
        CountDownLatch release = new CountDownLatch(1);
        // This job holds the background worker's queue until release counts down, so the
        // recordUncaughtException call finds the worker busy.
        controller.backgroundWorker.queue.submit(() -> release.await(10, SECONDS));
        PlatformChannelHandler handler = new PlatformChannelHandler(controller, 0);
        // While the worker is held, the handler gives up waiting for settings, logs that reports
        // cannot be sent, and returns.
        handler.recordUncaughtException(null, Thread.currentThread(), new RuntimeException("late"));
        release.countDown();
        assertTrue(logged("Cannot send reports. Timed out while fetching settings."));
        // A null thread is rejected with NullPointerException.
        assertThrows(NullPointerException.class, () -> handler.recordUncaughtException(null, null, new RuntimeException()));
    }

    @Test
    public void setLogEnabledSwitchesCrashlyticsOnceTheAppIsSet() {
        RemoteInterfaceStub stub = new RemoteInterfaceStub(null, 0);
        stub.setLogEnabled(true);
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        com.follow.clash.Application application = AppScope.application;
        // With AppScope.application cleared, setLogEnabled(false) leaves collection on. The field
        // is restored right after the call.
        AppScope.application = null;
        stub.setLogEnabled(false);
        AppScope.application = application;
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
    }

    @Test
    public void analyticsConnectorListenerIsRegisteredAndGetsEvents() {
        AppMeasurementSdk sdk = new AppMeasurementSdk();
        MethodCall listener = new MethodCall(null, null);
        // Constructing the handler registers the listener with the SDK, so the later logEvent
        // reaches it and records the event name.
        new PlatformChannelHandler(sdk, listener);
        sdk.logEvent("app", "purchase", Bundle.EMPTY);
        assertEquals("purchase", listener.method);
    }
}
