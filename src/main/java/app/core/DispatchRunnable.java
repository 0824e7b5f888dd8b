/*
 * Runs one of the tasks numbered 0 to 19, chosen by the integer kind fixed at construction, and
 * each branch of run() casts payload to the type that kind expects. Kind and payload are final and
 * set once by a constructor, so an instance always performs the same task. The tasks range from
 * draining a SequentialExecutor's queue and delivering a LiveData's pending value to resetting
 * zoom and cancelling handler callbacks and futures. Others drive measurement storage, upload and
 * backgrounding steps, connection callbacks and a bottom sheet state change. A payload of the
 * wrong type for its kind fails with ClassCastException when run() casts it.
 */
package app.core;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Future;

import connection.ConnectionResult;
import sequential.SequentialExecutor;
import sequential.WorkerState;
import tasks.OnCanceledListener;
import tasks.TaskListener;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch run() executes; the switch in run() gives each value's task.
     */
    public final int kind;
    /**
     * Target object that each run() branch casts to its own type, so kind and payload must be
     * paired correctly.
     */
    public final Object payload;


    /**
     * Sets kind 18 and keeps only the callback as payload.
     */
    public DispatchRunnable(k4.ApiClientHandle client, k4.ApiCallbackHandle callback) {
        this.kind = 18;
        this.payload = callback;
    }

    /**
     * General form: any kind, with the payload that kind's branch in run() casts to.
     */
    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    /**
     * Kind 7: run() asks the receiver's uploader to attempt an upload.
     */
    public DispatchRunnable(f5.NetworkStateReceiver receiver, boolean flag) {
        this.kind = 7;
        this.payload = receiver;
    }

    /**
     * Kind 11: run() builds and initializes the upload controller's components, then attempts an
     * upload.
     */
    public DispatchRunnable(f5.UploadController uploader, f5.UploadControllerOptions options) {
        this.kind = 11;
        this.payload = uploader;
    }

    // Marks the executor as running once, then runs queued tasks until the queue is empty.
    public void drainQueue() {
        // Makes the RUNNING check, the run count increment and the state change happen only on the
        // first pass of the loop, not once per task.
        boolean markedRunning = false;
        boolean interrupted = false;
        try {
            while (true) {
                SequentialExecutor executor = (SequentialExecutor) payload;
                Runnable runnable;
                // State changes and polling happen under executor.queue's lock. Tasks run outside it,
                // so other threads are not blocked while a task runs.
                synchronized (executor.queue) {
                    if (!markedRunning) {
                        // Seeing RUNNING before this drain has claimed the executor means another
                        // drain owns the queue, so this one leaves without polling.
                        if (executor.state == WorkerState.RUNNING) {
                            // Another drain is already in progress.
                            break;
                        }
                        // Counts each drain that claims the executor, once per claim.
                        executor.workerRunCount += 1L;
                        executor.state = WorkerState.RUNNING;
                        markedRunning = true;
                    }
                    runnable = executor.queue.poll();
                    // An empty queue ends the drain and returns the executor to IDLE inside the
                    // same locked block that found it empty.
                    if (runnable == null) {
                        executor.state = WorkerState.IDLE;
                        break;
                    }
                }
                // Clears the thread's interrupt flag before each task so a task does not see an
                // interrupt left by an earlier one; the flags are OR-ed together and restored when
                // the drain ends, normally or by a throw.
                interrupted |= Thread.interrupted();
                try {
                    // A RuntimeException from a task is logged and the drain moves on to the next
                    // task; an Error or other Throwable escapes the loop.
                    runnable.run();
                } catch (RuntimeException e) {
                    CameraLogger.error("SequentialExecutor", "Exception while executing runnable " + runnable, e);
                }
            }
        } catch (Throwable th) {
            // Restores the interrupt status collected so far before rethrowing.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            throw th;
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Resets zoom to 1.0 only if state is 2, no request is busy, a reset future exists and
            // is not cancelled, zoom is above 1.0, and the idle time has reached the reset delay.
            // For example value 2.5, idleMillis 4000 and resetDelayMillis 3000 request zoom 1.0;
            // with idleMillis 2000 nothing changes.
            case 0: {
                AutoZoomController zoom = (AutoZoomController) payload;
                synchronized (zoom.lock) {
                    if (zoom.state != 2 || zoom.busy.get()) {
                        return;
                    }
                    Future future = zoom.resetFuture;
                    if (future != null && !future.isCancelled()) {
                        if (zoom.value > 1.0f && zoom.idleMillis() >= zoom.options.resetDelayMillis) {
                            AutoZoomController.log("Reset zoom = 1");
                            zoom.requestZoom(1.0f, ZoomEvent.SCANNER_AUTO_ZOOM_AUTO_RESET, null);
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
            case 1: {
                androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) payload;
                Object pendingValue;
                synchronized (liveData.dataLock) {
                    // Swap the pending value for sentinel NOT_SET under the lock, then deliver it
                    // outside the lock; a value stored into pendingData meanwhile waits for a later run.
                    pendingValue = liveData.pendingData;
                    liveData.pendingData = androidx.lifecycle.LiveData.NOT_SET;
                }
                liveData.setValue(pendingValue);
                return;
            }
            // getAndSet(null) lets only the run that finds a pending task remove the handler
            // callbacks; any later run sees null and does nothing.
            case 2: {
                a4.ScheduledCancelListener holder = (a4.ScheduledCancelListener) payload;
                c0.HandlerScheduledFuture task = (c0.HandlerScheduledFuture) holder.task;
                if (task.pendingTask.getAndSet(null) != null) {
                    Handler handler = (Handler) holder.handler;
                    handler.removeCallbacks(task);
                    return;
                }
                return;
            }
            // Drains the executor's queue on the current thread.
            case 3:
                try {
                    drainQueue();
                    return;
                } catch (Error error) {
                    // If an Error escapes the drain, state is forced back to IDLE under the queue
                    // lock so later drains are not turned away by the RUNNING check, and the Error
                    // is rethrown.
                    synchronized (((SequentialExecutor) payload).queue) {
                        SequentialExecutor executor = (SequentialExecutor) this.payload;
                        executor.state = WorkerState.IDLE;
                    }
                    throw error;
                }
            case 4:
                ((ListenableFuture) payload).cancel(true);
                return;
            // Drops the references to the held values and futures by setting both to null.
            case 5: {
                d0.ListFuture reference = (d0.ListFuture) payload;
                reference.values = null;
                reference.futures = null;
                return;
            }
            case 6: {
                f5.MeasurementStore store = (f5.MeasurementStore) payload;
                try {
                    SQLiteDatabase database = store.getDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("elapsed_time", 0L);
                    // A null where clause updates every row, so elapsed_time becomes 0 in all
                    // raw_events rows.
                    database.update("raw_events", contentValues, null, null);
                    return;
                } catch (SQLiteException e) {
                    f5.MeasurementLogger logger = ((f5.MeasurementScion) store.scion).logger;
                    f5.MeasurementScion.checkInitialized(logger);
                    logger.error.log(e, "Failed to remove elapsed times from raw events table");
                    return;
                }
            }
            case 7:
                ((f5.NetworkStateReceiver) payload).uploader.attemptUpload();
                return;
            case 8: {
                f5.MeasurementServiceConnector remote = ((f5.ServiceConnectionHandler) payload).connector;
                Context context = ((f5.MeasurementScion) remote.scion).context;
                // The component name is built from the scion's context and the fixed measurement
                // service class name, then passed to the connector's disconnect handler.
                ComponentName componentName = new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService");
                remote.onServiceDisconnected(componentName);
                return;
            }
            case 9: {
                // Payload is a TaskRunnable whose target is the connection handler; the connector
                // work is queued on the measurement worker rather than run here.
                f5.MeasurementServiceConnector remote = ((f5.ServiceConnectionHandler) ((TaskRunnable) payload).target).connector;
                f5.MeasurementWorker worker = ((f5.MeasurementScion) remote.scion).worker;
                f5.MeasurementScion.checkInitialized(worker);
                worker.enqueue(new f5.ConnectorRunnable(remote, 0));
                return;
            }
            // Handles the app going to the background on the worker thread: marks it backgrounded
            // in preferences and on the tracker, records engagement time when engagement is not
            // client-side, logs the timestamp, may send the background state to the service, and
            // may schedule a batch upload.
            case 10: {
                f5.BackgroundEvent event = (f5.BackgroundEvent) payload;
                f5.ActivityTracker tracker = (f5.ActivityTracker) event.trackerRef.tracker;
                tracker.checkOnWorkerThread();
                f5.MeasurementScion service = (f5.MeasurementScion) tracker.scion;
                f5.MeasurementLogger logger = service.logger;
                Context context = service.context;
                f5.MeasurementScion.checkInitialized(logger);
                logger.debug.log("Application going to the background");
                f5.MeasurementPreferences storage = service.preferences;
                f5.MeasurementScion.checkComponentCreated(storage);
                storage.backgrounded.set(true);
                tracker.checkOnWorkerThread();
                tracker.inBackground = true;
                f5.MeasurementConfig config = service.config;
                if (!config.isEngagementClientSide()) {
                    long elapsed = event.elapsedMillis;
                    f5.EngagementTracker engagement = tracker.engagementTracker;
                    // The event's elapsedMillis is added as engagement time, then the engagement
                    // tracker's pending task is cancelled.
                    engagement.addEngagementTime(elapsed, false, false);
                    engagement.pendingTask.cancel();
                }
                long timestamp = event.timestamp;
                f5.MeasurementScion.checkInitialized(logger);
                logger.info.log(timestamp, "Application backgrounded at: timestamp_millis");
                f5.MeasurementFrontend measurement = service.frontend;
                f5.MeasurementScion.checkComponentInitialized(measurement);
                measurement.checkOnWorkerThread();
                f5.MeasurementScion measurementService = (f5.MeasurementScion) measurement.scion;
                measurement.checkInitialized();
                f5.MeasurementServiceConnector remote = measurementService.getConnector();
                remote.checkOnWorkerThread();
                remote.checkInitialized();
                // The background state is skipped only when remote.isConnected() holds and utils.getGmsVersion() is
                // below 242600.
                boolean sendBackgroundState = true;
                if (remote.isConnected()) {
                    f5.MeasurementUtils utils = ((f5.MeasurementScion) remote.scion).utils;
                    f5.MeasurementScion.checkComponentCreated(utils);
                    if (utils.getGmsVersion() < 242600) {
                        sendBackgroundState = false;
                    }
                }
                if (sendBackgroundState) {
                    f5.MeasurementServiceConnector remoteService = measurementService.getConnector();
                    remoteService.checkOnWorkerThread();
                    remoteService.checkInitialized();
                    f5.AppMetadata state = remoteService.createAppMetadata(true);
                    remoteService.runServiceCall(new f5.ServiceCall(remoteService, state, 0));
                }
                // Batch upload on background runs only when this flag is on. Latency is 1000 ms
                // for the sgtm package and otherwise the minUploadLatency flag for this package;
                // for example a non-sgtm app with that flag at 5000 schedules the upload with a
                // latency of 5000 ms.
                if (config.getBoolean(null, f5.MeasurementFlags.batchUploadOnBackgrounded)) {
                    f5.MeasurementUtils utils = service.utils;
                    f5.MeasurementScion.checkComponentCreated(utils);
                    long latencyMillis;
                    if (utils.isSgtmPackage(context.getPackageName(), config.sgtmPackage)) {
                        latencyMillis = 1000L;
                    } else {
                        latencyMillis = config.getLong(context.getPackageName(), f5.MeasurementFlags.minUploadLatency);
                    }
                    f5.MeasurementScion.checkInitialized(logger);
                    logger.verbose.log(latencyMillis, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    f5.MeasurementScion.checkCreated(service.uploadScheduler);
                    service.uploadScheduler.scheduleUpload(latencyMillis);
                    return;
                }
                return;
            }
            // Builds the upload controller's components in a fixed order on the worker thread:
            // metadata helper, store, config source, session, audit, network and alarm components,
            // then the network receiver. Each component is initialized before it is stored on the
            // controller.
            case 11: {
                f5.UploadController uploader = (f5.UploadController) payload;
                uploader.getWorker().checkOnWorkerThread();
                uploader.appMetadataHelper = new f5.AppMetadataHelper(uploader);
                f5.MeasurementStore store = new f5.MeasurementStore(uploader);
                store.initialize();
                uploader.store = store;
                f5.MeasurementComponent source = uploader.X;
                f5.MeasurementConfig config = uploader.getConfig();
                // A null source throws NullPointerException after the store has already been
                // created and assigned.
                Preconditions.checkNotNull(source);
                config.c0 = source;
                f5.SessionComponent sessionComponent = new f5.SessionComponent(uploader);
                sessionComponent.initialize();
                uploader.sessionComponent = sessionComponent;
                f5.AuditComponent auditComponent = new f5.AuditComponent(uploader);
                auditComponent.initialize();
                uploader.auditComponent = auditComponent;
                f5.NetworkComponent networkComponent = new f5.NetworkComponent(uploader, 1);
                networkComponent.initialize();
                uploader.networkComponent = networkComponent;
                f5.AlarmComponent alarmComponent = new f5.AlarmComponent(uploader);
                alarmComponent.initialize();
                uploader.alarmComponent = alarmComponent;
                uploader.networkStateReceiver = new f5.NetworkStateReceiver(uploader);
                // A count mismatch is only logged; fullyInitialized is still set to true below.
                if (uploader.initializedComponentCount != uploader.createdComponentCount) {
                    uploader.getLogger().error.log(uploader.initializedComponentCount, uploader.createdComponentCount, "Not all upload components initialized");
                }
                uploader.fullyInitialized.set(true);
                uploader.getLogger().verbose.log("UploadController is now fully initialized");
                uploader.getWorker().checkOnWorkerThread();
                f5.MeasurementStore firstStore = uploader.store;
                f5.UploadController.checkStoreInitialized(firstStore);
                firstStore.checkSchema();
                f5.MeasurementStore secondStore = uploader.store;
                f5.UploadController.checkStoreInitialized(secondStore);
                secondStore.checkOnWorkerThread();
                secondStore.checkInitialized();
                // Stale trigger URIs are purged only when the database is available and the
                // staleDataDeletionInterval flag is non-zero.
                if (secondStore.isDatabaseAvailable()) {
                    f5.MeasurementFlag maxAge = f5.MeasurementFlags.staleDataDeletionInterval;
                    if (((Long) maxAge.getValue(null)).longValue() != 0L) {
                        SQLiteDatabase database = secondStore.getDatabase();
                        f5.MeasurementScion service = (f5.MeasurementScion) secondStore.scion;
                        // Deletes rows whose timestamp lies more than the interval away from now
                        // in either direction. With an interval of 86400000 a row stamped two days
                        // ago is deleted and one stamped an hour ago is kept.
                        int deleted = database.delete("trigger_uris",
                                "abs(timestamp_millis - ?) > cast(? as integer)",
                                new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.getValue(null))});
                        if (deleted > 0) {
                            f5.MeasurementLogger logger = service.logger;
                            f5.MeasurementScion.checkInitialized(logger);
                            logger.verbose.log(deleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // firstOpenTime is stamped with the current time only while it reads 0, so a set value is
                // never overwritten here.
                if (uploader.sessionComponent.firstOpenTime.getLong() == 0L) {
                    f5.PreferenceValue firstOpenTime = uploader.sessionComponent.firstOpenTime;
                    firstOpenTime.set(System.currentTimeMillis());
                }
                // The upload attempt comes only after all components exist and the startup cleanup
                // has run.
                uploader.attemptUpload();
                return;
            }
            case 12: {
                f5.MeasurementScion service = (f5.MeasurementScion) ((ea.ScionHolder) payload).scion;
                // Schedules an upload after the delay held in the minUploadDelayAfterStartup flag.
                f5.MeasurementScion.checkCreated(service.uploadScheduler);
                service.uploadScheduler.scheduleUpload((Long) f5.MeasurementFlags.minUploadDelayAfterStartup.getValue(null));
                return;
            }
            case 13: {
                f5.MeasurementScion service = (f5.MeasurementScion) payload;
                f5.MeasurementUtils utils = service.utils;
                f5.MeasurementFrontend measurement = service.frontend;
                f5.MeasurementScion.checkComponentCreated(utils);
                utils.checkOnWorkerThread();
                // Only when utils.getMeasurementApiStatus() returns 1 are pending and the new thread handled; any other
                // value just logs that the app is not eligible.
                if (utils.getMeasurementApiStatus() == 1L) {
                    f5.MeasurementScion.checkComponentInitialized(measurement);
                    measurement.checkOnWorkerThread();
                    // Any pending delayed task on the frontend is cancelled before the new
                    // FrontendRunnable thread starts.
                    f5.DelayedTask pending = measurement.pendingTask;
                    if (pending != null) {
                        pending.cancel();
                    }
                    f5.MeasurementScion.checkComponentInitialized(measurement);
                    Thread thread = new Thread(new f5.FrontendRunnable(measurement, 3));
                    thread.start();
                    return;
                }
                f5.MeasurementLogger logger = service.logger;
                f5.MeasurementScion.checkInitialized(logger);
                logger.warn.log("registerTrigger called but app not eligible");
                return;
            }
            case 14: {
                TaskListener listenerHolder = (TaskListener) payload;
                // The listener is read and called under listenerHolder.owner's lock; a null listener
                // is skipped.
                synchronized (listenerHolder.owner) {
                    OnCanceledListener listener = (OnCanceledListener) listenerHolder.delegate;
                    if (listener != null) {
                        listener.onCanceled();
                    }
                }
                return;
            }
            case 15:
                ((k4.ClientConnection) payload).onConnected();
                return;
            case 16: {
                j4.ApiClient client = ((k4.ClientConnection) ((a0.SignOutHolder) payload).connection).client;
                // The disconnect reason is the client's class name followed by the fixed sign-out
                // text.
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 17:
                ((k4.SignInConnection) payload).callback.onConnectionFailed(new ConnectionResult(4, null, null));
                return;
            case 18:
                throw null;
            case 19: {
                // If the behavior's state is 2 it is set to 0; any other state is left unchanged.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((v7.BottomSheetCallback) payload).behavior;
                if (bottomSheetBehavior.state != 2) {
                    return;
                }
                int state = bottomSheetBehavior.state;
                if (state == 0) {
                    return;
                }
                bottomSheetBehavior.state = 0;
                return;
            }
            default:
                // Any kind not handled above throws IllegalStateException.
                throw new IllegalStateException("FragmentManager has not been attached to a host.");
        }
    }
}
