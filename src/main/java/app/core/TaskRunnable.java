/*
 * Combines many small asynchronous jobs in one Runnable. run() switches on taskType and casts the
 * shared payload and target fields to different types in each case. Cases 0 to 13 cover jobs such
 * as delivering a finished future to a zoom request or a chaining future, forwarding measurement
 * service work, completing task listeners and continuations, applying a flag-update message, and
 * running a callable into a TaskCompletionSource. Any other type, including the 14 set by the
 * single-argument constructor, drains a SequentialExecutor queue through drainQueue(). Callers
 * must pair each taskType with the payload and target types its case casts to, or run() throws
 * ClassCastException.
 */
package app.core;

import android.content.ComponentName;
import android.graphics.Typeface;
import android.os.Bundle;

import checks.Checks;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import connection.ConnectionResult;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import dispatch.LimitedDispatcher;
import fonts.FontCallbackHolder;
import futures.ChainingListenableFuture;
import com.google.common.util.concurrent.Uninterruptibles;
import holders.ListenerHolder;
import f5.AppMetadata;
import measurement.ConditionalUserPropertyParcel;
import f5.ServiceConnectionHandler;
import f5.MeasurementFrontend;
import measurement.EventParcel;
import measurement.IdentityStore;
import f5.MeasurementFlags;
import f5.MeasurementLogger;
import f5.MeasurementScion;
import f5.MeasurementUtils;
import f5.MeasurementServiceConnector;
import measurement.UserAttributeParcel;
import mlkit.MlKitException;
import sequential.SequentialExecutor;
import sequential.WorkerState;
import f5.ServiceCall;
import tasks.OnCanceledListener;
import tasks.OnCompleteListener;
import tasks.SuccessContinuation;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.RuntimeExecutionException;
import tasks.TaskExecutors;
import tasks.TaskImpl;
import tasks.TaskListener;
import widget.FontCallback;

import com.google.android.gms.internal.measurement.ExtensionRegistryLite;
import com.google.android.gms.internal.measurement.IBundleReceiver;
import com.google.android.gms.internal.measurement.PhenotypeUpdateListener;
import com.google.android.gms.internal.measurement.FlagChangeCallback;
import com.google.android.gms.internal.measurement.FlagStore;
import com.google.android.gms.internal.measurement.PendingReadState;
import com.google.android.gms.internal.measurement.PendingRead;
import com.google.android.gms.internal.measurement.PhenotypeRegistryEntry;
import com.google.android.gms.internal.measurement.ProtobufLimits;
import com.google.android.gms.internal.measurement.PhenotypeSubscriber;
import com.google.android.gms.internal.measurement.ObjectHolder;
import com.google.android.gms.internal.measurement.PhenotypeConfig;
import com.google.android.gms.internal.measurement.FlagUpdateMessage;
import com.google.android.gms.internal.measurement.InvalidProtocolBufferException;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.common.base.MoreObjects;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.internal.InternalFutureFailureAccess;
import com.google.common.util.concurrent.internal.InternalFutures;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

// Runnable whose work is selected by taskType.
public final class TaskRunnable implements Runnable {
    /**
     * Fixed at construction; it selects the branch in both run() and toString(). Values with no
     * case in run(), such as 14, fall to the queue-draining default.
     */
    public final int taskType;
    /**
     * Not final, because drainQueue() and case 9 overwrite it with the runnable being executed,
     * and drainQueue() sets it back to null after each task.
     */
    public Object payload;
    /**
     * Its meaning depends on taskType: it is the executor, listener, request, connector or
     * completion source that the chosen case reports to.
     */
    public final Object target;

    /**
     * Arguments come in the order payload, then target; the four-argument overload takes target
     * first.
     */
    public TaskRunnable(Object payload, Object target, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

    // Parses the stored bytes and signals the callback at most once.
    private final void processPayload() {
        // Set after the first notification so the callback's onFlagsChanged() runs at most once per call,
        // however many subscribers qualify.
        boolean changed = false;
        // Here the payload carries the flag callback and the target holds the serialized update
        // bytes.
        final ListenerHolder eventPack = (ListenerHolder) payload;
        final ObjectHolder self = (ObjectHolder) target;
        final FlagStore callback = (FlagStore) eventPack.listener;
        // With no callback there is nothing to notify, so the bytes are not even parsed.
        if (callback == null) {
            return;
        }
        // getClass() here only forces a NullPointerException when target is null.
        self.getClass();
        FlagUpdateMessage data;
        try {
            final byte[] entry = (byte[]) self.value;
            final ExtensionRegistryLite defaultInstance = ExtensionRegistryLite.emptyRegistry;
            int marker = ProtobufLimits.defaultRecursionLimit;
            // A parse failure is caught below and ends the call without any notification.
            data = FlagUpdateMessage.parseFrom(entry, ExtensionRegistryLite.b);
        } catch (InvalidProtocolBufferException e) {
            callback.getClass();
            return;
        }
        // The iterator walks a snapshot of the CopyOnWriteArrayList, so subscribers added or
        // removed during delivery do not affect this pass.
        final Iterator<PhenotypeSubscriber> iterator = ((CopyOnWriteArrayList<PhenotypeSubscriber>) ((PhenotypeUpdateListener) callback.second).subscribers).iterator();
        while (iterator.hasNext()) {
            final PhenotypeSubscriber subscriber = iterator.next();
            boolean needsNotify = false;
            final Collection keys = data.getKeys();
            subscriber.getClass();
            final ObjectHolder registry = PhenotypeConfig.registry;
            registry.getClass();
            boolean includeConfig = false;
            // A message with no keys leaves needsNotify false for every subscriber.
            if (keys != null && !keys.isEmpty()) {
                for (final String key : (Collection<String>) keys) {
                    // Keys that are not in the registry map are skipped.
                    final PhenotypeRegistryEntry holder = (PhenotypeRegistryEntry)((ConcurrentHashMap)registry.value).get(key);
                    if (holder != null) {
                        final PhenotypeConfig config = holder.config;
                        boolean includeConfig2;
                        // A config not marked readOnce always counts as changed.
                        if (!config.readOnce) {
                            includeConfig2 = true;
                        }
                        else {
                            final PendingRead pending = config.pendingRead;
                            // For a readOnce config, a pending read that is done, has state 3, or
                            // has a stale source is discarded and readCount is incremented. The
                            // condition is checked again inside synchronized(config), so two
                            // threads cannot both clear and count the same read.
                            if (pending != null && (pending.done || ((PendingReadState)pending.state).state == 3 || config.source.isStale())) {
                                synchronized (config) {
                                    final PendingRead current = config.pendingRead;
                                    if (current != null && (current.done || ((PendingReadState)current.state).state == 3 || config.source.isStale())) {
                                        config.pendingRead = null;
                                        ((AtomicInteger) config.readCount.value).incrementAndGet();
                                    }
                                }
                            }
                            // A readOnce config never triggers a notification itself, whether or
                            // not its pending read was dropped.
                            includeConfig2 = false;
                        }
                        // Results are OR-ed across keys, so one qualifying key is enough. Example:
                        // for keys {"a","b"} where only "b" maps to a non-readOnce config, the
                        // result is true.
                        includeConfig = (includeConfig2 | includeConfig);
                    }
                }
                needsNotify = includeConfig;
            }
            if (!needsNotify || changed) {
                continue;
            }
            ((FlagChangeCallback) callback.first).onFlagsChanged();
            changed = true;
        }
    }

    // Runs queued tasks until the queue is empty and restores the interrupt flag if it was set meanwhile.
    public void drainQueue() {
        // Becomes true once this worker has marked the executor RUNNING; it only tries to claim
        // the executor on the first pass.
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                // State changes and queue polls all happen while holding the queue's lock.
                synchronized (((SequentialExecutor) target).queue) {
                    if (!started) {
                        final SequentialExecutor executor = (SequentialExecutor) target;
                        // Another worker already owns the queue, so this one leaves without
                        // touching it.
                        if (executor.state == WorkerState.RUNNING) {
                            return;
                        }
                        ++executor.workerRunCount;
                        executor.state = WorkerState.RUNNING;
                        started = true;
                    }
                    // The empty check and the switch to IDLE happen in the same lock hold as the
                    // poll. Any code that enqueues under this lock therefore sees RUNNING before
                    // the poll or IDLE after it.
                    payload = ((SequentialExecutor) target).queue.poll();
                    if (payload == null) {
                        ((SequentialExecutor) target).state = WorkerState.IDLE;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so a task does not inherit an earlier
                // interrupt; the outer finally restores it.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) payload).run();
                }
                catch (RuntimeException thrown) {
                    // A RuntimeException from one task is logged and the loop moves on; an Error
                    // escapes to run().
                    SequentialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + payload, thrown);
                }
                finally {
                    // Cleared so that toString() reports the executor state rather than a finished
                    // task.
                    payload = null;
                }
            }
        }
        finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run(){
        switch (taskType) {
            default: {
                try {
                    this.drainQueue();
                    return;
                }
                catch (Error error) {
                    // An Error leaves the executor marked RUNNING. Resetting it to IDLE lets a
                    // later worker claim the queue instead of returning at once.
                    synchronized (((SequentialExecutor) target).queue) {

                        ((SequentialExecutor) target).state = WorkerState.IDLE;
                    }
                    throw error;
                }
            }

            case 0: {
                Object obj = this.payload;
                Throwable failure;
                // Fast path: a failure the future exposes without blocking goes straight to
                // onFailure.
                if (obj instanceof InternalFutureFailureAccess) {
                    failure = InternalFutures.tryInternalFastPathGetFailure((InternalFutureFailureAccess) obj);
                } else {
                    failure = null;
                }
                if (failure == null) {
                    Object result = null;

                    try {
                        if (false) {
                            throw (ExecutionException) null;
                        } else {
                            Future<?> future = (Future<?>) this.payload;
                            // The future must already be done. Otherwise an IllegalStateException
                            // is built and passed to onFailure through the catch below.
                            if (future.isDone()) {
                                boolean interrupted = false;

                                // get() is retried after each interrupt. The interrupt is
                                // remembered and set again once get() returns or throws.
                                while(true) {
                                    try {
                                        result = future.get();
                                        break;
                                    } catch (InterruptedException e) {
                                        interrupted = true;
                                    } catch (Throwable e) {
                                        if (interrupted) {
                                            Thread.currentThread().interrupt();
                                        }

                                        throw e;
                                    }
                                }

                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            } else {
                                throw new IllegalStateException(LenientFormatter.lenientFormat("Future was expected to be done: %s", new Object[]{future}));
                            }
                        }
                    } catch (ExecutionException e) {
                        ((ZoomRequest) this.target).onFailure(e.getCause());
                        // The ExecutionException is unwrapped, so onFailure receives the original
                        // cause.
                        return;
                    } catch (Throwable e) {
                        ((ZoomRequest) this.target).onFailure(e);
                        return;
                    }

                    ZoomRequest request = (ZoomRequest) this.target;
                    float zoomRatio = (float) result;
                        // Only ratios of at least 1.0 are applied. A ratio of 0.5, for example,
                        // skips the update but still clears busy below.
                        if (zoomRatio >= 1.0F) {
                        {
                            AutoZoomController controller = request.controller;
                            float progress = zoomRatio;
                            // The value is stored and refresh(false) runs under controller.lock;
                            // apply() runs after the lock is released.
                            synchronized (controller.lock) {
                                controller.value = progress;
                                controller.refresh(false);
                            }
                            controller.apply(request.primary, request.secondary, zoomRatio, request.tertiary);
                        }
                    }
                    // Reached only on the success path, because every failure branch returns
                    // earlier.
                    request.controller.busy.set(false);
                } else {
                    ((ZoomRequest) this.target).onFailure(failure);
                }
                return;
            }

            // Hands the loaded Typeface in target to the callback held by the payload.
            case 1: {
                ((FontCallback)((FontCallbackHolder) this.payload).callback).onFontLoaded((Typeface) this.target);
                return;
            }

            case 2:
                try {
                    // payload is the input future and target is the chained future whose completer
                    // receives the outcome. The finally block clears inputFuture whatever the
                    // outcome.
                    ChainingListenableFuture chained = (ChainingListenableFuture) target;
                    Object input = payload;
                    // Blocks until the input completes, without giving up when interrupted.
                    Object value = Uninterruptibles.getUninterruptibly((ListenableFuture) input);
                    Completer completer = chained.completer;
                    // With no completer the value is dropped.
                    if (completer != null) {
                        completer.set(value);
                    }
                } catch (CancellationException e) {
                    ((ChainingListenableFuture) target).cancel(false);
                } catch (ExecutionException e) {
                    ChainingListenableFuture chained = (ChainingListenableFuture) target;
                    // The failure is unwrapped to its cause before it reaches the completer.
                    // Cancellation of the input instead cancels the chained future without
                    // interrupting it.
                    Throwable cause = e.getCause();
                    Completer completer = chained.completer;
                    if (completer != null) {
                        completer.setException(cause);
                    }
                } finally {
                    ((ChainingListenableFuture) target).inputFuture = null;
                }
                return;

            case 3: {
                MeasurementServiceConnector connector = ((AppMeasurementDynamiteService) this.target).scion.getConnector();
                IBundleReceiver event1 = (IBundleReceiver) this.payload;
                // Both checks run before the metadata is built and before the service call
                // carrying the bundle receiver is queued.
                connector.checkOnWorkerThread();
                connector.checkInitialized();
                AppMetadata metadata = connector.createAppMetadata(false);
                connector.runServiceCall(new ServiceCall(connector, metadata, event1, 11));
                return;
            }

            case 4: {
                MeasurementFrontend frontend = (MeasurementFrontend) this.target;
                frontend.checkOnWorkerThread();
                frontend.checkInitialized();
                Bundle bundle = (Bundle) this.payload;
                String name = bundle.getString("name");
                // The name is required. The other bundle keys may be absent, in which case Bundle
                // returns null, 0 or false for them.
                Checks.checkNotEmpty(name);
                MeasurementScion runtime = (MeasurementScion) frontend.scion;
                // When measurement is disabled nothing is sent; an info line is logged instead.
                if (!runtime.isEnabled()) {
                    MeasurementLogger logger = runtime.logger;
                    MeasurementScion.checkInitialized(logger);
                    logger.info.log("Conditional property not cleared since app measurement is disabled");
                } else {
                    UserAttributeParcel property = new UserAttributeParcel(0L, null, name, "");

                    EventParcel event;
                    try {
                        MeasurementUtils utils = runtime.utils;
                        MeasurementScion.checkComponentCreated(utils);
                        bundle.getString("app_id");
                        // If building the expired event throws IllegalArgumentException, the whole
                        // clear request is dropped without a log.
                        event = utils.createEvent(bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), "", bundle.getLong("creation_timestamp"), 0L, true);
                    } catch (IllegalArgumentException e) {
                        return;
                    }

                    // The creation time, active flag, trigger name, trigger timeout and time to
                    // live are copied from the bundle, along with the expired event built above.
                    ConditionalUserPropertyParcel conditional = new ConditionalUserPropertyParcel(bundle.getString("app_id"), "", property, bundle.getLong("creation_timestamp"), bundle.getBoolean("active"), bundle.getString("trigger_event_name"), null, bundle.getLong("trigger_timeout"), null, bundle.getLong("time_to_live"), event);
                    runtime.getConnector().sendConditionalProperty(conditional);
                }

                return;
            }

            // The payload must be a non-null Boolean, because unboxing null throws. The second
            // argument is always true here.
            case 5:
                ((MeasurementFrontend) target).setMeasurementEnabled((Boolean) payload, true);
                return;

            case 6:
                // In this case payload is the frontend and target is the new id string, the
                // reverse of most cases.
                MeasurementScion measurementRuntime = (MeasurementScion) ((MeasurementFrontend) payload).scion;
                IdentityStore identityStore = measurementRuntime.getIdentityStore();
                String val = (String) target;
                String previous = identityStore.currentId;
                // Reset only when a previous PendingReadState exists and differs. A first assignment from null,
                // or the same PendingReadState again, never resets.
                boolean idChanged = previous != null && !previous.equals(val);
                // The new id is stored before reset() runs.
                identityStore.currentId = val;
                if (idChanged) {
                    measurementRuntime.getIdentityStore().reset();
                    return;
                }
                return;

            // Forwards the disconnected ComponentName to the connector.
            case 7:
                ((ServiceConnectionHandler) target).connector.onServiceDisconnected((ComponentName) payload);
                return;

            case 8: {
                MeasurementServiceConnector connector = ((ServiceConnectionHandler) target).connector;
                // The service reference is dropped before choosing how to reconnect.
                connector.service = null;
                ConnectionResult connectionResult = (ConnectionResult) payload;
                int errorCode = connectionResult.errorCode;
                // Error code 7777 schedules a delayed retry; any other code reconnects at once.
                if (errorCode == 7777) {
                    // The single-thread scheduler is created once, on first need, and reused by
                    // later retries.
                    if (connector.scheduler == null) {
                        connector.scheduler = Executors.newScheduledThreadPool(1);
                    }

                    // The delay is read from the reconnectDelay flag and applied in milliseconds.
                    connector.scheduler.schedule(new DispatchRunnable(this, 9), (Long) MeasurementFlags.reconnectDelay.getValue(null), TimeUnit.MILLISECONDS);
                } else {
                    connector.reconnect();
                }

                return;
            }

            case 9: {
                // Counts the tasks run in this invocation; it starts from zero each time the
                // runnable is dispatched again.
                int count = 0;
                LimitedDispatcher limited = (LimitedDispatcher) this.target;

                Runnable next;
                try {
                    while(true) {
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable e) {
                            // A failing task is reported to the coroutine exception handler, and
                            // the loop continues with the next task.
                            CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, e);
                        }

                        // The loop ends when nextTask() returns null.
                        next = limited.nextTask();
                        if (next == null) {
                            return;
                        }

                        limited = (LimitedDispatcher) this.target;
                        this.payload = next;
                        // After 16 tasks, if the dispatcher reports that dispatching is needed,
                        // this runnable is dispatched again with the next task already in payload,
                        // and the thread is released. Example: tasks 1 to 16 run here, and task 17
                        // runs in the new dispatch.
                        if (++count >= 16 && limited.dispatcher.isDispatchNeeded(limited)) {
                            limited = (LimitedDispatcher) this.target;
                            limited.dispatcher.dispatch(limited, this);
                            return;
                        }
                    }
                } catch (Throwable e) {
                    // Task exceptions are caught above, so this catch only sees failures from
                    // nextTask() or the dispatcher. The running-worker count is decremented under
                    // workerLock before the failure is rethrown.
                    synchronized(limited.workerLock) {
                        LimitedDispatcher.runningWorkers.decrementAndGet(limited);
                    }
                    throw e;
                }
            }

            case 10: {
                TaskListener listener = (TaskListener) this.target;
                // onComplete runs while the listener's owner lock is held.
                synchronized(listener.owner) {
                    ((OnCompleteListener) listener.delegate).onComplete((Task) this.payload);
                    return;
                }
            }

            case 11: {
                TaskListener listener = (TaskListener) this.target;

                TaskImpl continuationTask;
                try {
                    // getResult() throws RuntimeExecutionException when the earlier task failed,
                    // and the catches below route its cause.
                    continuationTask = ((SuccessContinuation) listener.owner).then(((Task) this.payload).getResult());
                } catch (RuntimeExecutionException e) {
                    // An Exception cause goes to onFailure; any other cause is stored on the
                    // delegate as the wrapper exception itself.
                    if (e.getCause() instanceof Exception) {
                        listener.onFailure((Exception) e.getCause());
                        return;
                    }

                    ((TaskImpl) listener.delegate).setException(e);
                    return;
                } catch (CancellationException e) {
                    // Cancellation of the earlier task is passed on through onCanceled.
                    listener.onCanceled();
                    return;
                } catch (Exception e) {
                    ((TaskImpl) listener.delegate).setException(e);
                    return;
                }

                // The listener subscribes to success, failure and cancellation of the returned
                // task on the direct executor. flushIfComplete() runs only after all three
                // listeners are queued.
                Executor executor = TaskExecutors.DIRECT;
                continuationTask.addOnSuccessListener(executor, listener);
                continuationTask.addOnFailureListener(executor, listener);
                TaskListener cancelListener = new TaskListener(executor, (OnCanceledListener) listener);
                continuationTask.listenerQueue.add(cancelListener);
                continuationTask.flushIfComplete();
                return;
            }

            case 12:
                this.processPayload();
                return;

            case 13: {
                Callable callable = (Callable) this.payload;
                TaskCompletionSource source = (TaskCompletionSource) this.target;

                Object result;
                try {
                    result = callable.call();
                }
                catch (MlKitException e) {
                    // An MlKitException passes through unchanged, while any other Exception is
                    // wrapped with a generic message. An Error propagates and leaves the source
                    // unset.
                    source.setException(e);
                    return;
                }
                catch (Exception e) {
                    source.setException(new MlKitException("Internal error has occurred when executing ML Kit tasks", e));
                    return;
                }

                source.setResult(result);
                return;
            }
        }
    }

    @Override
    public String toString() {
        String runningStr;
        // Only types 0 and 14 have custom text; every other type uses Object.toString().
        switch (this.taskType) {
            case 0:
                ZoomRequest request = (ZoomRequest) this.target;
                return MoreObjects.toStringHelper(TaskRunnable.class.getSimpleName()).addValue(request).toString();
            case 14:
                Runnable container = (Runnable) this.payload;
                // While a task runs, the worker shows that task; between tasks it shows the
                // executor state.
                if (container != null) {
                    runningStr = "SequentialExecutorWorker{running=" + container + "}";
                } else {
                    runningStr = "SequentialExecutorWorker{state=" + ((SequentialExecutor) this.target).state + "}";
                }
                break;
            case 1:
            default:
                return super.toString();
        }
        return runningStr;
    }

    /**
     * Sets the same fields as the first constructor, but takes target first; the boolean is not
     * read and only selects this overload.
     */
    public TaskRunnable(Object target, Object payload, int taskType, boolean targetFirst) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    /**
     * payload starts null, so toString() shows the executor state until a task is polled, and
     * run() takes the default branch.
     */
    public TaskRunnable(SequentialExecutor executor) {
        this.taskType = 14;
        this.target = executor;
    }
}
