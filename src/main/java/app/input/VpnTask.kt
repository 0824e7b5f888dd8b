/*
 * Bundles many unrelated suspend bodies into one callable object. Each constructor records a case
 * number and up to three captured values, and invoke switches on that number, casting the captured
 * values and its single argument back to the types that branch needs. The branches start the VPN
 * under a shared lock, reset its connection, bind a service and publish the connection into a
 * state flow, send notification updates over that connection, serve reads and queued writes of a
 * data store, and turn file watching, broadcast receivers and window layout callbacks into
 * producer channels. Producer branches run until their channel closes and then pass cleanup to a
 * helper object. The constructor used must match the branch, or the cast fails.
 */
package app.input

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.view.InputEvent
import androidx.lifecycle.HandleDisposer
import app.clash.platform.AppPlugin
import app.clash.service.AppScope
import app.clash.service.JobController
import app.clash.service.SwitchTask
import app.files.FileChangeCallback
import app.handles.ObserverHandle
import app.layout.ChannelConsumer
import app.layout.LayoutCleanup
import app.layout.WindowInfoTracker
import app.receiver.ChannelReceiver
import app.service.RunState
import app.service.ServiceBridge
import app.service.VpnController
import app.service.bindService
import app.service.ipc.RemoteInterface
import app.service.ipc.ResultInterface
import app.service.ipc.VpnState
import app.service.startVpnWithOptions
import app.store.DirectoryObserver
import app.store.UpdateMessage
import app.vpn.SuspendDispatcher
import com.follow.clash.service.models.NotificationParams
import com.google.common.util.concurrent.MoreExecutors
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import l1.DataStoreImpl
import l1.Data
import l1.UnInitialized
import l1.Final
import l1.ReadException

/**
 * Suspend block shared by several call sites; [caseIndex] selects which body runs
 * and the argument fields hold what that body captured.
 */
class VpnTask : suspend (Any?) -> Any? {
    /**
     * Set only by a constructor and never changed afterwards; invoke uses it to pick the branch.
     */
    val caseIndex: Int
    /**
     * Set only by the first constructor; every other branch reads just secondArg and thirdArg.
     */
    var firstArg: Any? = null
    var secondArg: Any? = null
    var thirdArg: Any? = null

    constructor(controller: UriEventDispatcher, uri: Uri, event: InputEvent?, completion: Continuation<Any?>?) {
        this.caseIndex = 0
        this.firstArg = controller
        this.secondArg = uri
        this.thirdArg = event
    }

    /**
     * Ignores both arguments; case 3 reads only shared VpnController state, so nothing is
     * captured.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) {
        this.caseIndex = 3
    }

    /**
     * The slots shift: first goes into secondArg and second into thirdArg, which is where the
     * branches read their two values.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, index: Int) {
        this.caseIndex = index
        this.secondArg = first
        this.thirdArg = second
    }

    /**
     * Fills only thirdArg, the single slot read by branches such as 4, 6 and 9.
     */
    constructor(service: Any?, completion: Continuation<Any?>?, index: Int) {
        this.caseIndex = index
        this.thirdArg = service
    }

    constructor(store: DataStoreImpl, transform: suspend (Any?) -> Any?, completion: Continuation<Any?>?) {
        this.caseIndex = 5
        this.secondArg = store
        this.thirdArg = transform
    }

    constructor(job: JobController, completion: Continuation<Any?>?, params: NotificationParams) {
        this.caseIndex = 2
        this.secondArg = job
        this.thirdArg = params
    }

    @OptIn(InternalCoroutinesApi::class)
    override suspend fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                (firstArg as UriEventDispatcher).delegate.registerEvent(secondArg as Uri, thirdArg as InputEvent?)
                return Unit
            }
            1 -> {
                // Collects the channel flow by producing it in the given scope
                val scope = p1 as CoroutineScope
                val collector = secondArg as FlowCollector<Any?>
                val channelFlow = thirdArg as ChannelFlow<Any?>
                // produceImpl starts a producer in the caller's scope, and emitAll forwards each
                // element until that channel closes, so this returns only after the flow
                // completes.
                collector.emitAll(channelFlow.produceImpl(scope))
                return Unit
            }
            2 -> {
                // Suspends until the state holds a non-null value, which case 8 writes as a pair
                // of the bound interface, or null, and a message.
                val connection = (secondArg as JobController).state.filterNotNull().first() as Pair<*, *>
                val remote = connection.first
                if (remote != null) {
                    // The remote call runs on Dispatchers.Default, off the caller's thread.
                    val result = withContext(Dispatchers.Default) { (remote as RemoteInterface).updateNotification(thirdArg as NotificationParams); Unit }
                    if (result != null) {
                        return result
                    }
                }
                // Reached when no remote interface is bound; the pair's second element becomes the
                // exception message.
                throw Exception(connection.second as String)
            }
            3 -> {
                // The lock serialises starts, and any call made while the state is not STOP does
                // nothing, so a second concurrent start returns once the first has left the lock.
                VpnController.lock.withLock {
                    if (VpnController.runState.value != RunState.STOP) {
                        return@withLock
                    }
                    try {
                        // The finally block turns PENDING back into STOP on every return that did
                        // not reach START, including a missing vpnOptions, both plugin paths and
                        // an unprepared service.
                        VpnController.runState.value = RunState.PENDING
                        val vpnOptions = VpnController.settings.vpnOptions ?: return@withLock
                        val plugin = VpnController.engine?.plugins?.get(AppPlugin::class.java) as AppPlugin?
                        if (plugin != null) {
                            val enable = vpnOptions.enable
                            // The start is stored as a deferred action on the plugin; this branch
                            // does not call it itself.
                            plugin.pendingAction = suspend { startVpnWithOptions(vpnOptions) }
                            if (!enable) {
                                AppScope.INSTANCE.launch(block = InitialFetch(plugin, null, 6) as suspend CoroutineScope.() -> Unit)
                                return@withLock
                            }
                            // prepare returns null when VPN permission is already granted and an
                            // intent when it still has to be requested.
                            val intent = VpnService.prepare(AppScope.application)
                            if (intent != null) {
                                // VPN permission still has to be granted by the user
                                plugin.activityRef?.get()?.startActivityForResult(intent, 1001)
                                return@withLock
                            }
                            AppScope.INSTANCE.launch(block = InitialFetch(plugin, null, 6) as suspend CoroutineScope.() -> Unit)
                            return@withLock
                        }
                        // Without a plugin no permission request is made here, so an unprepared
                        // service ends the attempt.
                        if (VpnService.prepare(AppScope.application) != null) {
                            return@withLock
                        }
                        // startVpn receives the previous start time and its result replaces it;
                        // only this path leaves the state at START.
                        VpnController.startTime = ServiceBridge.startVpn(vpnOptions, VpnController.startTime)
                        VpnController.runState.value = RunState.START
                    } finally {
                        // A start that did not complete falls back to stopped
                        if (VpnController.runState.value == RunState.PENDING) {
                            VpnController.runState.value = RunState.STOP
                        }
                    }
                }
                return Unit
            }
            4 -> {
                val collector = p1 as FlowCollector<Any?>
                val store = thirdArg as DataStoreImpl
                // The first read runs in the store's own coroutine context.
                val startState = withContext(store.scope.coroutineContext) { store.readState() }
                // Final ends the flow without emitting, and a read error is rethrown to the
                // collector.
                when (startState) {
                    is Data -> collector.emit(startState.value)
                    is UnInitialized -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    is ReadException -> throw startState.readException
                    is Final -> return Unit
                }
                // Follows the cached state after the initial value until the store completes
                val started = (store.cache.target as Flow<Any?>).onStart { store.collectors.incrementAndGet() }
                // takeWhile ends the flow at the first Final without emitting it.
                val active = started.takeWhile { it !is Final }
                // Example: if the first read returned version 3 and the cache replays Data version
                // 3, that item is dropped and emission starts at version 4; dropWhile skips only
                // the leading run, so later items pass regardless.
                val newer = active.dropWhile { it is Data && it.version <= startState.version }
                val values = flow<Any?> { newer.collect(SuspendDispatcher(this, 2)) }
                // The collector count rises in onStart and falls in onCompletion, so it also falls
                // when collection is cancelled or fails.
                collector.emitAll(values.onCompletion { store.collectors.decrementAndGet() })
                return Unit
            }
            5 -> {
                val store = secondArg as DataStoreImpl
                val scope = p1 as CoroutineScope
                // This call's result is whatever completes the ack, which travels inside the
                // message.
                val ack = CompletableDeferred<Any?>()
                val message = UpdateMessage(thirdArg as suspend (Any?) -> Any?, ack, store.cache.currentState(), scope.coroutineContext)
                val writer = store.writer
                // trySend never suspends; a closed queue rethrows its close cause, or a
                // ClosedSendChannelException when it has none, and any other failure fails the
                // check.
                val result = writer.queue.trySend(message)
                if (result.isClosed) {
                    throw result.exceptionOrNull() ?: ClosedSendChannelException("Channel was closed normally")
                }
                check(!result.isFailure)
                // The first pending message starts the consumer
                if (writer.pending.getAndIncrement() == 0) {
                    writer.scope.launch { writer.consume() }
                }
                return ack.await()
            }
            6 -> {
                val producer = p1 as ProducerScope<Any?>
                val file = thirdArg as File
                val callback = FileChangeCallback(file, producer, 1)
                // Listeners are grouped by the file's canonical parent directory, so two files in
                // one directory share a single observer; parentFile must be non-null.
                val path = file.parentFile!!.canonicalFile.path
                synchronized(DirectoryObserver.lock) {
                    val observer = DirectoryObserver.observers.getOrPut(path) { DirectoryObserver(path) }
                    observer.listeners.add(callback)
                    // A size of one after adding means this is the first listener, so watching
                    // starts once per directory.
                    if (observer.listeners.size == 1) {
                        observer.startWatching()
                    }
                }
                val handle = ObserverHandle(path, callback, 1)
                // An initial Unit is sent before any change, so collectors get a first signal at
                // once.
                producer.channel.send(Unit)
                // Suspends until the channel closes, then runs the disposer built from the
                // directory path and callback.
                producer.awaitClose(HandleDisposer(handle, 2))
                return Unit
            }
            7 -> {
                val producer = p1 as ProducerScope<Any?>
                val context = thirdArg as Context
                val filter = IntentFilter()
                (secondArg as (IntentFilter) -> Unit).invoke(filter)
                val receiver = ChannelReceiver(producer, 2)
                // From Android 13 the not-exported flag is passed, so broadcasts from other apps
                // are not delivered to this receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(receiver, filter)
                }
                // On close, SwitchTask is run with the context and receiver.
                producer.awaitClose { SwitchTask(context, receiver, 0).invoke() }
                return Unit
            }
            8 -> {
                val controller = secondArg as JobController
                val deferred = thirdArg as CompletableDeferred<Any?>
                try {
                    val application = AppScope.application
                    val intent = controller.intent
                    val retries = controller.maxRetries
                    // bindService is given the deferred as well as the intent.
                    val bindings = bindService(application, intent, deferred)
                    // retry collects the binding flow again after a failure, up to maxRetries
                    // times; each pair becomes the state value, with controller.block applied to a
                    // non-null binder and null kept as null.
                    bindings.retry(retries.toLong()).collect { (binder, message) ->
                        controller.state.value = Pair(binder?.let { controller.block.invoke(it) }, message)
                    }
                } catch (e: Throwable) {
                    // Failures while binding are ignored
                }
                // Once the retries are used up the error is swallowed and the branch just returns.
                return Unit
            }
            9 -> {
                val handler = thirdArg as ResultInterface
                VpnState.lock.withLock {
                    val connection = VpnState.connection
                    if (connection != null) {
                        try {
                            // Waits up to 5000 ms for the connection job to cancel and finish;
                            // connection is cleared only inside that block, so a timeout leaves it
                            // set while the reset below still runs.
                            withTimeout(5000L) { connection.cancelAndJoin(); VpnState.connection = null }
                        } catch (e: Throwable) {
                            // A slow or failing disconnect does not block the reset
                        }
                    }
                    // The start time is reset and 0 is reported whether or not a connection
                    // existed.
                    VpnState.vpnStartTime = 0L
                    handler.reportResult(0L)
                }
                return Unit
            }
            else -> {
                val tracker = secondArg as WindowInfoTracker
                val producer = p1 as ProducerScope<Any?>
                val consumer = ChannelConsumer(producer, 3)
                // The direct executor runs consumer callbacks on whatever thread the backend
                // delivers them on.
                tracker.backend.register(thirdArg as Activity, MoreExecutors.directExecutor(), consumer)
                // The registration lasts until the channel closes, and then LayoutCleanup gets the
                // tracker and consumer.
                producer.awaitClose(LayoutCleanup(tracker, consumer, 2))
                return Unit
            }
        }
    }

}
