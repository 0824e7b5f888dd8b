/*
 * Runs TaskRunnable and DispatchRunnable, which mostly pick an action from a trailing number,
 * against many targets. These include a sequential executor, a limited coroutine dispatcher,
 * futures, an auto-zoom controller, fonts and a bottom sheet, tasks, measurement upload and
 * storage, the measurement service connection, and flag updates and API clients. Callbacks append
 * to the per-test seen list, and assertions read it by position. Measurement work goes to the
 * scion's worker through onWorker, and log output is checked through ShadowLog.
 */
package app.core;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.android.gms.internal.measurement.*;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import connection.ConnectionResult;
import dispatch.LimitedDispatcher;
import f5.UploadController;
import f5.MeasurementScion;
import f5.ServiceConnectionHandler;
import f5.MeasurementServiceConnector;
import f5.MeasurementFrontend;
import f5.BackgroundEvent;
import f5.ActivityTracker;
import f5.NetworkStateReceiver;
import holders.ListenerHolder;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import mlkit.MlKitException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import sequential.SequentialExecutor;
import sequential.WorkerState;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatchTest {
    private final List<Object> seen = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Queues the job and then a latch countdown on the scion's worker, and fails unless the
     * countdown runs within five seconds. Checks made after onWorker rely on the job having run
     * before the countdown.
     */
    private static void onWorker(MeasurementScion scion, Runnable job) throws Exception {
        var done = new CountDownLatch(1);
        scion.worker.enqueue(job);
        scion.worker.enqueue(done::countDown);
        assertTrue(done.await(5, SECONDS));
    }

    private static boolean logged(String text) {
        // Matches against the message and the attached throwable's text together, so an
        // exception's class and message can be found.
        return ShadowLog.getLogs().stream().anyMatch(l -> (l.msg + l.throwable).contains(text));
    }

    @Test
    public void sequentialDrain() {
        // TaskRunnable with a single argument and DispatchRunnable kind 3 must both drain the
        // executor in the same way.
        List<Function<SequentialExecutor, Runnable>> workers = Arrays.asList(TaskRunnable::new, e -> new DispatchRunnable(e, 3));
        for (Function<SequentialExecutor, Runnable> worker : workers) {
            seen.clear();
            List<Runnable> posted = new ArrayList<>();
            // Submitted work is collected in posted instead of running, so the test runs the
            // worker itself.
            var executor = new SequentialExecutor(posted::add);
            executor.execute(() -> {
                seen.add("a");
                // The task queued during the drain also runs, and "cfalse" shows the interrupt
                // flag was clear when it ran. The flag set by the first task is still set after
                // the drain returns.
                executor.execute(() -> seen.add("c" + Thread.interrupted()));
                worker.apply(executor).run();
                Thread.currentThread().interrupt();
            });
            // The RuntimeException from this task does not escape the drain.
            executor.execute(() -> { throw new IllegalStateException("bad"); });
            worker.apply(executor).run();
            assertEquals(Arrays.asList("a", "cfalse"), seen);
            assertTrue(Thread.interrupted());
            executor.execute(() -> { throw new AssertionError("fatal"); });
            executor.execute(() -> seen.add("d"));
            // An Error thrown by a task does escape, yet the executor is left IDLE, so the next
            // drain runs the remaining "d" task.
            assertThrows(AssertionError.class, worker.apply(executor)::run);
            assertEquals(WorkerState.IDLE, executor.state);
            worker.apply(executor).run();
            assertEquals("d", seen.get(2));
        }
        // toString() reports the executor's state.
        assertEquals("SequentialExecutorWorker{state=IDLE}", new TaskRunnable(new SequentialExecutor(Runnable::run)).toString());
    }

    @Test
    public void limitedWorkerYieldsAfterSixteen() {
        List<Runnable> posted = new ArrayList<>();
        // The underlying dispatcher only records blocks, so the test runs each worker block by
        // hand. With a limit of 1, all 20 tasks go through one worker.
        var limited = new LimitedDispatcher(new CoroutineDispatcher() {
            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                posted.add(block);
            }
        }, 1);
        List<Throwable> caught = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> caught.add(e));
        // The throwing task ends up in the thread's uncaught exception handler instead of stopping
        // the worker.
        limited.dispatch(limited, () -> { throw new IllegalStateException("task"); });
        for (int i = 0; i < 19; i++) {
            limited.dispatch(limited, () -> seen.add("ran"));
        }
        // The first worker run handles the failing task and 15 others, 16 in all, then posts a new
        // block and returns. The second run finishes the remaining 19 - 15 = 4, and the
        // running-worker count drops back to 0.
        posted.get(0).run();
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals("task", caught.get(0).getMessage());
        assertEquals(15, seen.size());
        posted.get(1).run();
        assertEquals(19, seen.size());
        assertEquals(0, LimitedDispatcher.runningWorkers.get(limited));
    }

    @Test
    public void futurePlumbing() throws Exception {
        var chain = new futures.ChainingListenableFuture<Object>();
        ListenableFuture<Object> out = CallbackToFutureAdapter.getFuture(c -> chain.completer = c);
        SettableFuture<Object> input = SettableFuture.create();
        input.setException(new IOException("in"));
        chain.inputFuture = input;
        // Kind 2 passes the input's IOException on to the chain's completer and clears
        // inputFuture.
        new TaskRunnable(input, chain, 2).run();
        ExecutionException failed = assertThrows(ExecutionException.class, out::get);
        assertEquals("in", failed.getCause().getMessage());
        assertNull(chain.inputFuture);
        var liveData = new androidx.lifecycle.LiveData();
        liveData.pendingData = "v";
        // Kind 1 moves pendingData into value and resets pendingData to NOT_SET.
        new DispatchRunnable(liveData, 1).run();
        assertEquals("v", liveData.value);
        assertSame(androidx.lifecycle.LiveData.NOT_SET, liveData.pendingData);
        var scheduled = new c0.HandlerScheduledFuture(() -> seen.add("ran"));
        var handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(scheduled, 1000);
        // Kind 2 on the cancel listener cancels the scheduled future. Running it twice does no
        // harm, and after idling past the 1000 ms delay the task still hasn't run.
        var cancel = new DispatchRunnable(new a4.ScheduledCancelListener(scheduled, handler), 2);
        cancel.run();
        cancel.run();
        shadowOf(Looper.getMainLooper()).idleFor(2, SECONDS);
        assertTrue(seen.isEmpty());
        SettableFuture<Object> pending = SettableFuture.create();
        // Kind 4 cancels a pending SettableFuture.
        new DispatchRunnable(pending, 4).run();
        assertTrue(pending.isCancelled());
        var list = new d0.ListFuture<Object>();
        list.futures = list.values = new ArrayList<>();
        // Kind 5 must clear the list future's fields, and the check passes only if both are null.
        new DispatchRunnable(list, 5).run();
        assertNull(list.futures == null ? list.values : list.futures);
    }

    @Test
    public void autoZoomRequestAndReset() {
        var controller = new AutoZoomController(new AutoZoomController.Options(0));
        List<SettableFuture<Float>> zooms = new ArrayList<>();
        controller.zoomFunction = ratio -> { seen.add(ratio); var f = SettableFuture.<Float>create(); zooms.add(f); return f; };
        // The request calls zoomFunction with 2.0, and completing that future with 2.0 sets value.
        controller.requestZoom(2.0f, ZoomEvent.SCANNER_AUTO_ZOOM_AUTO_RESET, null);
        zooms.get(0).set(2.0f);
        assertEquals(2.0f, controller.value, 0f);
        // The reset future is replaced with a fresh one so that DispatchRunnable kind 0 runs the
        // reset, which zooms back to 1.0.
        controller.resetFuture.cancel(false);
        controller.resetFuture = SettableFuture.create();
        new DispatchRunnable(controller, 0).run();
        assertEquals(Arrays.asList(2.0f, 1.0f), seen);
        // A second kind 0 run does not zoom again.
        new DispatchRunnable(controller, 0).run();
        assertEquals(2, seen.size());
        // Completing the reset's zoom with 0.5 leaves value at 2.0 and clears busy.
        zooms.get(1).set(0.5f);
        assertEquals(2.0f, controller.value, 0f);
        assertFalse(controller.busy.get());
        var request = new ZoomRequest(controller, "req", null, null);
        controller.busy.set(true);
        // Kind 0 on an unfinished future logs "Future was expected to be done", and on a failed
        // future it logs the IOException. In both cases busy stays true.
        new TaskRunnable(SettableFuture.create(), request, 0).run();
        SettableFuture<Float> failing = SettableFuture.create();
        failing.setException(new IOException("camera closed"));
        new TaskRunnable(failing, request, 0).run();
        assertTrue(controller.busy.get());
        assertTrue(logged("Future was expected to be done") && logged("IOException: camera closed"));
        assertEquals("TaskRunnable{" + request + "}", new TaskRunnable(null, request, 0).toString());
    }

    @Test
    public void fontBottomSheetAndUnknownKind() {
        // Kind 1 hands the typeface to the holder's callback.
        new TaskRunnable(new fonts.FontCallbackHolder((widget.FontCallback) seen::add), Typeface.DEFAULT, 1).run();
        assertSame(Typeface.DEFAULT, seen.get(0));
        var behavior = new BottomSheetBehavior();
        var callback = new v7.BottomSheetCallback();
        callback.behavior = behavior;
        behavior.state = 1;
        // Kind 19 leaves state 1 unchanged but turns state 2 into 0.
        new DispatchRunnable(callback, 19).run();
        assertEquals(1, behavior.state);
        behavior.state = 2;
        new DispatchRunnable(callback, 19).run();
        assertEquals(0, behavior.state);
        // Kind 20 throws IllegalStateException on this target.
        assertThrows(IllegalStateException.class, new DispatchRunnable(callback, 20)::run);
    }

    @Test
    public void tasksListenersAndMlKitTask() throws Exception {
        var source = new TaskCompletionSource<Object>();
        var task = (TaskImpl<Object>) source.getTask();
        // Listeners on the direct executor run inside setResult(), so seen is already filled when
        // setResult() returns.
        task.addOnCompleteListener(TaskExecutors.DIRECT, t -> seen.add(t.getResult()));
        // The task returned by the continuation becomes next's result, so "done" becomes "done!".
        var next = task.onSuccessTask(TaskExecutors.DIRECT, r -> {
            var then = new TaskImpl<Object>();
            then.setResult(r + "!");
            return then;
        });
        source.setResult("done");
        assertEquals(Arrays.asList("done"), seen);
        assertEquals("done!", next.getResult());
        var failed = new TaskCompletionSource<Object>();
        var failedNext = ((TaskImpl<Object>) failed.getTask()).onSuccessTask(TaskExecutors.DIRECT, r -> null);
        // A failed source skips the continuation and passes its exception on to the next task.
        failed.setException(new IOException("no"));
        assertEquals("no", failedNext.getException().getMessage());
        var canceled = new TaskCompletionSource<Object>();
        canceled.getTask().addOnCanceledListener(TaskExecutors.DIRECT, () -> seen.add("canceled"));
        canceled.trySetCanceled();
        assertEquals("canceled", seen.get(1));
        var ml = new TaskCompletionSource<Object>();
        // Kind 13 runs the callable and reports its IOException on the source as an
        // MlKitException.
        new TaskRunnable((Callable<Object>) () -> { throw new IOException("model"); }, ml, 13).run();
        assertTrue(ml.getTask().getException() instanceof MlKitException);
    }

    @Test
    public void measurementUploadAndStore() throws Exception {
        var scion = new MeasurementScion(context);
        var uploader = new UploadController(scion);
        // One worker round-trip lets setup finish, after which the initialized component count
        // equals the created count.
        onWorker(scion, () -> { });
        assertEquals(uploader.initializedComponentCount, uploader.createdComponentCount);
        // firstOpen is read now so it can be compared after kind 11, which must not change it.
        long firstOpen = uploader.sessionComponent.firstOpenTime.getLong();
        SQLiteDatabase db = uploader.store.getDatabase();
        var row = new ContentValues();
        row.put("elapsed_time", 7L);
        // raw_events gets one row with elapsed_time 7. trigger_uris gets an old row at timestamp 0
        // and a current one.
        db.insert("raw_events", null, row);
        row.clear();
        row.put("timestamp_millis", 0L);
        db.insert("trigger_uris", null, row);
        row.put("timestamp_millis", System.currentTimeMillis());
        db.insert("trigger_uris", null, row);
        // Kind 6 on the store resets elapsed times, so the maximum becomes 0.
        new DispatchRunnable(uploader.store, 6).run();
        assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT max(elapsed_time) FROM raw_events", null));
        // Kind 11 removes the trigger uri row stamped at 0 and keeps the current one.
        onWorker(scion, new DispatchRunnable(uploader, 11));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "trigger_uris"));
        assertEquals(firstOpen, uploader.sessionComponent.firstOpenTime.getLong());
        // Running the network receiver's runnable brings the uploader's attempt count to 3.
        new DispatchRunnable(new NetworkStateReceiver(uploader), true).run();
        assertEquals(3, uploader.uploadAttempts);
        new DispatchRunnable(new ea.ScionHolder(scion), 12).run();
        // Kind 12 schedules a job with a minimum latency of 5000 ms.
        assertEquals(5000, context.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getMinLatencyMillis());
        // A BackgroundEvent run through kind 10 stores backgrounded=true in preferences and logs
        // it.
        onWorker(scion, new DispatchRunnable(new BackgroundEvent(1L, 300L, new ActivityTracker(scion)), 10));
        assertTrue(scion.preferences.preferences.getBoolean("backgrounded", false));
        assertTrue(logged("Application backgrounded at"));
        onWorker(scion, new DispatchRunnable(scion, 13));
        assertTrue(logged("registerTrigger called but app not eligible"));
    }

    @Test
    public void measurementServiceConnection() throws Exception {
        var scion = new MeasurementScion(context);
        MeasurementServiceConnector connector = scion.getConnector();
        var handler = new ServiceConnectionHandler(connector);
        connector.connected = true;
        // With connected forced on, TaskRunnable kind 7 with a component name marks the connector
        // disconnected, and DispatchRunnable kind 8 does the same.
        new TaskRunnable(new ComponentName(context, "S"), handler, 7).run();
        assertFalse(connector.isConnected());
        connector.connected = true;
        new DispatchRunnable(handler, 8).run();
        assertFalse(connector.isConnected());
        // A ConnectionResult with code 1 through kind 8 leaves the connector connected.
        new TaskRunnable(new ConnectionResult(1, null, null), handler, 8).run();
        assertTrue(connector.isConnected());
        connector.connected = false;
        // A result with code 7777 queues work on the connector's scheduler. Running that task by
        // hand and then one worker round-trip reconnects.
        new TaskRunnable(new ConnectionResult(7777, null, null), handler, 8).run();
        ((ScheduledThreadPoolExecutor) connector.scheduler).getQueue().peek().run();
        connector.scheduler.shutdownNow();
        onWorker(scion, () -> { });
        assertTrue(connector.isConnected());
        var service = new AppMeasurementDynamiteService(scion);
        // Kind 3 on the service sends the receiver a Bundle with the package name and background
        // false. The extra round-trip gives the reply time to arrive.
        onWorker(scion, new TaskRunnable((IBundleReceiver) seen::add, service, 3));
        onWorker(scion, () -> { });
        assertEquals(context.getPackageName(), ((Bundle) seen.get(0)).getString("package_name"));
        assertFalse(((Bundle) seen.get(0)).getBoolean("background", true));
        MeasurementFrontend frontend = scion.frontend;
        var property = new Bundle();
        property.putString("name", "level");
        property.putString("expired_event_name", "expired");
        // Kind 5 switches measurement on or off. While it is off, kind 4 logs that the property
        // was not cleared, and once it is on the property is sent through the connector.
        onWorker(scion, new TaskRunnable(false, frontend, 5));
        onWorker(scion, new TaskRunnable(property, frontend, 4));
        assertTrue(logged("not cleared since app measurement is disabled"));
        onWorker(scion, new TaskRunnable(true, frontend, 5));
        onWorker(scion, new TaskRunnable(property, frontend, 4));
        assertEquals("level", connector.sent.get(0).property.name);
        scion.getIdentityStore().appInstanceId = "id";
        // Kind 6 with "a" keeps the app instance id, while with "b" it clears it.
        new TaskRunnable(frontend, "a", 6).run();
        assertEquals("id", scion.getIdentityStore().appInstanceId);
        new TaskRunnable(frontend, "b", 6).run();
        assertNull(scion.getIdentityStore().appInstanceId);
    }

    @Test
    public void flagUpdateAndApiPlumbing() {
        var plain = new PhenotypeConfig();
        var kept = new PhenotypeConfig();
        kept.readOnce = true;
        // kept has been read once and holds a pending read, while plain has neither.
        kept.pendingRead = new PendingRead(false, new com.google.android.gms.internal.measurement.PendingReadState(3));
        ((Map<String, PhenotypeRegistryEntry>) PhenotypeConfig.registry.value).put("k", new PhenotypeRegistryEntry(plain));
        ((Map<String, PhenotypeRegistryEntry>) PhenotypeConfig.registry.value).put("kept", new PhenotypeRegistryEntry(kept));
        var callback = new FlagChangeCallback();
        var listeners = new PhenotypeUpdateListener();
        listeners.subscribers.add(new PhenotypeSubscriber());
        listeners.subscribers.add(new PhenotypeSubscriber());
        var holder = new ListenerHolder(new FlagStore(callback, listeners));
        // The payload names the keys "kept" and "k". The update gives one notification, clears
        // kept's pending read and sets its read count to 1.
        new TaskRunnable(holder, new ObjectHolder(new byte[] {10, 4, 'k', 'e', 'p', 't', 10, 1, 'k'}), 12).run();
        assertEquals(1, callback.notifications.get());
        assertNull(kept.pendingRead);
        assertEquals("1", kept.readCount.value.toString());
        // This two-byte payload leaves the notification count at 1.
        new TaskRunnable(holder, new ObjectHolder(new byte[] {10, 9}), 12).run();
        assertEquals(1, callback.notifications.get());
        var client = new j4.ApiClient();
        var connection = new k4.ClientConnection(client);
        connection.queued.add(() -> seen.add("call"));
        // Kind 15 runs the calls queued on the connection.
        new DispatchRunnable(connection, 15).run();
        assertEquals("call", seen.get(0));
        new DispatchRunnable(new a0.SignOutHolder(connection), 16).run();
        // Kind 16 on the sign-out holder disconnects the client with a reason naming its class.
        assertEquals("j4.ApiClient disconnecting because it was signed out.", client.disconnectReason);
        // Kind 17 reports error code 4 to the callback.
        new DispatchRunnable(new k4.SignInConnection(s -> seen.add(s.errorCode)), 17).run();
        assertEquals(4, seen.get(1));
    }
}
