/*
 * Robolectric tests for camera helpers: torch requests completed through CallbackToFutureAdapter,
 * CameraCallbackTask delivery to several callback types, rotation math, record and holder copying,
 * calendar mapping, and zoom result reading. TorchControl and the callback sinks append to the
 * calls list, so a test can check what was forwarded and in what order. failure unwraps a future's
 * ExecutionException to the cause the task set.
 */
package camera.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.os.Looper;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.core.CameraOrientation;
import app.core.ModuleOptions;
import app.core.ParsedRecord;
import app.core.ScanResult;
import app.core.TaskRunnable;
import app.core.AutoZoomController;
import app.core.ValueHolder;
import app.core.ZoomRequest;
import app.platform.CameraException;
import app.platform.PlatformDispatcher;
import dates.CalendarDateTime;
import details.DetailRecord;
import com.google.common.util.concurrent.ListenableFuture;
import control.CaptureCallbackExecutorWrapper;
import control.StateCallbackExecutorWrapper;
import control.TorchControl;
import holders.Holder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import keys.ComponentKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import platform.channel.PlatformChannelHandler;
import platform.CameraCaptureCallback;
import platform.CameraCaptureFailure;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<Object> calls = new ArrayList<>();

    private ListenableFuture<Object> enableTorch(TorchControl torch, int mode) {
        // The task runs inline inside the adapter's attach lambda with completer c; 'torch' is
        // only the tag the adapter keeps for debugging.
        return CallbackToFutureAdapter.getFuture(c -> {
            new CameraCallbackTask(torch, mode, c, 3).run();
            return "torch";
        });
    }

    private static Throwable failure(ListenableFuture<?> future) {
        // Returns null for a future that completed normally; it blocks if the future is not done.
        try {
            future.get();
            return null;
        } catch (ExecutionException e) {
            return e.getCause();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void torchRequestSetsModeAndReplacesThePendingOne() {
        // A torch with a flash unit on an active camera: each request forwards its mode to calls.
        TorchControl torch = new TorchControl(calls::add, true, true);
        ListenableFuture<Object> first = enableTorch(torch, 1);
        // The second request replaces the first: the first future fails with code 5, while the
        // second stays pending.
        ListenableFuture<Object> second = enableTorch(torch, 0);
        assertEquals(List.of(1, 0), calls);
        assertEquals(0, torch.torchState);
        assertEquals(false, torch.targetEnabled);
        assertEquals("There is a new enableTorch being set", failure(first).getMessage());
        assertEquals(5, ((CameraException) failure(first)).code);
        assertEquals(false, second.isDone());
    }

    @Test
    public void torchRequestFailsWithoutFlashOrWhileInactive() {
        assertEquals("No flash unit", failure(enableTorch(new TorchControl(calls::add, false, true), 1)).getMessage());
        TorchControl inactive = new TorchControl(calls::add, true, false);
        // torchState starts at 1 so the test can show that the inactive-camera failure resets it
        // to 0.
        inactive.torchState = 1;
        Throwable error = failure(enableTorch(inactive, 1));
        assertEquals("Camera is not active.", error.getMessage());
        assertEquals(0, inactive.torchState);
        // Neither failure forwards a mode.
        assertTrue(calls.isEmpty());
        // A null completer on an inactive camera runs without throwing.
        new CameraCallbackTask(inactive, 1, null, 3).run();
    }

    @Test
    public void deliversEachCallbackKind() {
        // The sink records the ids it gets and whether each value is the same instance that was
        // passed in.
        ComponentKey result = new ComponentKey();
        CameraCaptureFailure captureFailure = new CameraCaptureFailure();
        CameraCaptureCallback sink = new CameraCaptureCallback() {
            @Override
            public void dispatchComponent(int id, ComponentKey value) {
                calls.add("completed " + id + " " + (value == result));
            }

            @Override
            public void dispatchCapture(int id, CameraCaptureFailure value) {
                calls.add("failed " + id + " " + (value == captureFailure));
            }
        };
        // CallbackHolder forwards code and value to its lambda unchanged.
        new CameraCallbackTask(new CallbackHolder((code, value) -> calls.add("held " + code + " " + value)), 7, "v", 0).run();
        new CameraCallbackTask(sink, 1, result, 1).run();
        new CameraCallbackTask(sink, captureFailure, 2, 2).run();
        // The executor wrappers pass the id on to the wrapped framework callbacks: 4 arrives as
        // the aborted sequence id and 3 as onError's error code.
        new CameraCallbackTask(new CaptureCallbackExecutorWrapper(new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
                calls.add("aborted " + sequenceId);
            }
        }), 4, null, 4).run();
        new CameraCallbackTask(new StateCallbackExecutorWrapper(new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                calls.add("error " + error);
            }
        }), 3, null, 5).run();
        // Each run() delivers before it returns, so the list matches the order of the tasks.
        assertEquals(List.of("held 7 v", "completed 1 true", "failed 2 true", "aborted 4", "error 3"), calls);
    }

    @Test
    public void rotatesRelativeToTheFacing() {
        // The expected values fit a difference when the flag is true (270 − 90 = 180) and a sum
        // mod 360 when false ((180 + 270) mod 360 = 90).
        assertEquals(180, CameraOrientation.getRelativeImageRotation(270, 90, true));
        assertEquals(90, CameraOrientation.getRelativeImageRotation(180, 270, false));
        assertEquals(90, CameraOrientation.surfaceRotationToDegrees(1));
        assertEquals(180, CameraOrientation.surfaceRotationToDegrees(2));
        assertEquals(270, CameraOrientation.surfaceRotationToDegrees(3));
        // An out-of-range rotation returns 0 and is logged rather than thrown.
        assertEquals(0, CameraOrientation.surfaceRotationToDegrees(7));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("Unsupported surface rotation: 7")));
    }

    @Test
    public void buildsLoggingRecords() {
        n.LoggingRecordBuilder builder = new n.LoggingRecordBuilder();
        builder.primaryText = "scan";
        builder.secondValue = 2.5f;
        builder.longValue = 9L;
        // ParsedRecord copies the builder fields; secondaryText was never set and stays null.
        ParsedRecord record = new ParsedRecord(builder);
        assertEquals("scan", record.primaryText);
        assertNull(record.secondaryText);
        assertEquals(Float.valueOf(2.5f), record.secondValue);
        assertEquals(Long.valueOf(9L), record.longValue);
        Holder holder = new Holder(3);
        ModuleOptions options = new ModuleOptions();
        holder.value = options;
        // ValueHolder exposes the same instance the Holder carries, not a copy.
        assertSame(options, new ValueHolder(holder).value);
        // A String in firstValue makes ParsedRecord's cast fail; the AssertionError fires only if
        // construction succeeds.
        builder.firstValue = "not a float";
        try {
            new ParsedRecord(builder);
            throw new AssertionError();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void nullDeviceThrowsAndObservableErrorsAreLogged() {
        // A null CameraDevice is rejected at construction with NullPointerException.
        assertThrows(NullPointerException.class, () -> new PlatformChannelHandler((CameraDevice) null, new Handler(Looper.getMainLooper())));
        // onError logs the throwable under the tag ObserverToConsumerAdapter and does not rethrow
        // it.
        new PlatformDispatcher(null, 0).onError(new IllegalStateException("lost"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals("ObserverToConsumerAdapter") && l.throwable.getMessage().equals("lost")));
    }

    @Test
    public void calendarEventKeepsOnlyTheDatesItHas() {
        ScanResult result = new ScanResult();
        result.calendarEvent = new ScanResult.CalendarEvent();
        result.calendarEvent.start = new ScanResult.DateEntry();
        result.calendarEvent.start.raw = "20261216T2200";
        // Only start is set, so the mapped event copies its raw text and leaves end null.
        DetailRecord event = new PlatformChannelHandler(result, 0).getCalendarEvent();
        assertEquals("20261216T2200", ((CalendarDateTime) event.start).raw);
        assertNull(event.end);
    }

    @Test
    public void zoomResultIsReadAgainAfterAnInterrupt() {
        AutoZoomController controller = new AutoZoomController(new AutoZoomController.Options(0));
        // busy starts true so the test can show that the task clears it after storing the value.
        controller.busy.set(true);
        // This future throws InterruptedException on the first get only, then returns the
        // completed value.
        CompletableFuture<Float> zoom = new CompletableFuture<Float>() {
            boolean interrupted;

            @Override
            public Float get() throws InterruptedException, ExecutionException {
                if (!interrupted) {
                    interrupted = true;
                    throw new InterruptedException();
                }
                return super.get();
            }
        };
        zoom.complete(2.0f);
        // The task calls get again after the interrupt, stores 2.0 in controller.value and
        // restores the thread's interrupt flag, which Thread.interrupted both reads and clears.
        new TaskRunnable(zoom, new ZoomRequest(controller, "req", null, null), 0).run();
        assertTrue(Thread.interrupted());
        assertEquals(2.0f, controller.value, 0f);
        assertFalse(controller.busy.get());
    }
}
