/*
 * Bundles many unrelated callbacks and helpers into one class. Each instance holds one [target]
 * object and an integer [kind], and every method casts [target] to the type it needs, so a method
 * only works on an instance built around that type. Interfaces shared by several uses, such as
 * onSuccess, onFailure(Throwable), attachCompleter, collect and logEvent, switch on [kind] to pick
 * a behaviour. A few methods depend on each other: updateState and currentState share one state
 * flow, and hasStoredTime and isSessionExpired read the timestamp that recordDeepLink writes.
 */
package app.platform

import app.platform.Observer
import app.core.CameraLogger
import app.core.WindowCompat
import app.core.LogEventTask

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.HapticFeedbackConstants

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.vpn.SuspendDispatcher
import com.google.common.base.Preconditions
import com.google.common.util.concurrent.FutureCallback
import com.google.crypto.tink.subtle.EngineWrapper
import f5.UploadController

import java.io.FileNotFoundException
import java.io.IOException
import java.io.StringWriter
import java.security.Provider
import java.security.Security
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

import org.json.JSONException
import org.json.JSONObject

import systemchannels.ClipboardFormat
import systemchannels.HapticType
import systemchannels.SystemUiOverlay
import systemchannels.UiMode

/**
 * Shared callback whose behaviour is selected by [kind]; [target] holds the object it works on.
 */
class PlatformDispatcher : FutureCallback<Any?>, Observer<Any?>, CallbackToFutureAdapter.Resolver<Any?>, Flow<Any?>, io.flutter.view.w_2,
    tasks.OnCompleteListener<Any?>, i5.OnFailureListener, tasks.OnCanceledListener, k6.EnginePolicy<Any?>, i5.OnSuccessListener<Any?> {

    /**
     * Declared var, but within this class only the constructors assign it. Every method reads it
     * at call time.
     */
    var target: Any? = null
    /**
     * Read-only alias of [target] that returns the current value on each read.
     */
    val delegate: Any? get() = target
    /**
     * Picks the branch in methods that serve several callers: 0 and 17 in onSuccess, 0 in
     * onFailure(Throwable), 5 in attachCompleter, 7 in collect and 11 in logEvent. The other
     * constructors fix it to 8, 29 or the given kind.
     */
    val kind: Int

    /**
     * General form that stores the caller's object as is, so the caller must pass a kind whose
     * branches expect that object's type.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds its own target only for kinds 17 and 25. Any other kind leaves [target] null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // A one-count latch. The first of onFailure(Exception), onCanceled or onSuccess with
            // kind 17 releases waiters, and later countDown calls have no further effect.
            17 -> target = CountDownLatch(1)
            // Starts at UnInitialized, so an updateState call that reads this value stores its
            // state whatever its version.
            25 -> target = MutableStateFlow<Any?>(l1.UnInitialized.INSTANCE)
        }
    }

    /**
     * The executor argument is not kept. Only a counter starting at zero becomes the target.
     */
    constructor(source: sequential.SequentialExecutor) {
        this.kind = 29
        this.target = AtomicInteger(0)
    }

    /**
     * The block is not run here. The else branch of collect wraps it with flow() on every
     * collection, so each collector runs the block again.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        this.kind = 8
        this.target = block
    }

    companion object {
        @JvmStatic
        fun isDialChar(i: Int) : Boolean {
            // Worked cases: isDialChar(50) and isDialChar(42) are true, while isDialChar(47) and
            // isDialChar(58) are false.
            return i in 48..57 || i == 35 || i == 42
        }

        @JvmStatic
        fun fromString(string: String?): PlatformDispatcher {
            // Only a string of exactly one character goes through f5.ConsentSettings.e; null, empty or longer
            // strings give UNINITIALIZED.
            val status = if (!TextUtils.isEmpty(string) && string!!.length <= 1) f5.ConsentSettings.fromChar(string[0]) else f5.ConsentStatus.UNINITIALIZED
            // No method here branches on kind 9, so this instance only carries the status as its
            // target.
            return PlatformDispatcher(status, 9)
        }
    }

    /**
     * Failure counts the latch down just like success and cancel, so a waiter wakes on any
     * outcome. The exception itself is dropped here.
     */
    override fun onFailure(exception: Exception) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Forwards each value to the consumer in target synchronously, on the caller's thread.
     */
    override fun onNewData(obj: Any?) {
        (target as d1.Consumer<Any?>).accept(obj)
    }

    /**
     * Tries the two named security providers in a fixed order and returns the first engine
     * instance obtained. A provider that is not installed is skipped, and one that throws falls
     * through to the next.
     */
    override fun getInstance(algorithm: String): Any? {
        val engine = target as EngineWrapper<*>
        val providers: ArrayList<Provider> = ArrayList<Provider>()
        val providerNames: Array<String> = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        // The first name in the array is preferred whenever it is installed, because it is added
        // to the list first.
        for (index in 0 until 2) {
            val providerName: String = providerNames[index]
            val provider: Provider? = Security.getProvider(providerName)
            if (provider != null) {
                providers.add(provider)
            }
        }
        val it = providers.iterator()
        var exception: Exception? = null
        while (it.hasNext()) {
            try {
                // Returns on the first provider that succeeds, so later providers are never asked.
                return engine.getInstance(algorithm, it.next())
            } catch (e: Exception) {
                if (exception == null) {
                    exception = e
                }
            }
        }
        // Reached when no listed provider is installed or every one threw. It passes null as the
        // provider, and any exception from this call goes to the caller.
        return engine.getInstance(algorithm, null)
    }

    /**
     * Resolves the logger channel anew on every call. Where the message sits in the log call
     * depends on how many args are given.
     */
    fun dispatchEvent(level: Int, message: String?, args: List<*>, isService: Boolean, isClient: Boolean) {
        val scope = target as f5.MeasurementComponent
        // Maps level to a channel. Level 1 goes to debug, 2 to serviceError/g0/error, 4 to verbose and
        // 5 to serviceWarn/j0/warn; level 3 and any other value go to info. isService wins over isClient when both are set.
        val channel: f5.LogChannel = when (level - 1) {
            // Every branch calls checkInitialized on the scion logger before reading a channel
            // field from it.
            0 ->  run {
                val log = (scope.scion as f5.MeasurementScion).logger
                f5.MeasurementScion.checkInitialized(log)
                log.debug
            }
            // Worked case: level 2 with isService false and isClient true reaches the last branch
            // and logs to error. With both flags false it logs to g0.
            1 ->  run {
                if (isService) {
                    val log = (scope.scion as f5.MeasurementScion).logger
                    f5.MeasurementScion.checkInitialized(log)
                    log.serviceError
                } else if (!isClient) {
                    val log = (scope.scion as f5.MeasurementScion).logger
                    f5.MeasurementScion.checkInitialized(log)
                    log.g0
                } else {
                    val log = (scope.scion as f5.MeasurementScion).logger
                    f5.MeasurementScion.checkInitialized(log)
                    log.error
                }
            }
            3 ->  run {
                val log = (scope.scion as f5.MeasurementScion).logger
                f5.MeasurementScion.checkInitialized(log)
                log.verbose
            }
            // Level 5 makes the same three-way choice as level 2, with serviceWarn, j0 and warn.
            4 -> run {
                if (isService) {
                    val log = (scope.scion as f5.MeasurementScion).logger
                    f5.MeasurementScion.checkInitialized(log)
                    log.serviceWarn
                } else if (!isClient) {
                    val log = (scope.scion as f5.MeasurementScion).logger
                    f5.MeasurementScion.checkInitialized(log)
                    log.j0
                } else {
                    val log = (scope.scion as f5.MeasurementScion).logger
                    f5.MeasurementScion.checkInitialized(log)
                    log.warn
                }
            }
            else ->  run {
                // For example, level 0 gives level - 1 = -1, which matches no branch and lands
                // here.
                val log = (scope.scion as f5.MeasurementScion).logger
                f5.MeasurementScion.checkInitialized(log)
                log.info
            }
        }
        // With one or two args the message goes last, but with three it goes first. More than
        // three args are all dropped and only the message is logged.
        when (args.size) {
            0 -> channel.log(message)
            1 -> channel.log(args[0], message)
            2 -> channel.log(args[0], args[1], message)
            3 -> channel.log(message, args[0], args[1], args[2])
            else -> channel.log(message)
        }
    }

    /**
     * Kind 5 binds the completer to a FutureChain and every other kind to a ListFuture. The
     * returned string is the adapter's description of the pending future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when(kind){
            5 ->
            {
                val chain = target as d0.FutureChain<Any?>
                // checkState throws IllegalStateException if a completer is already attached, so
                // each target accepts one completer.
                Preconditions.checkState(chain.completer == null, "The result can only set once!")
                chain.completer = completer
                return "FutureChain[" + chain + "]"
            }
            else ->
            {
                val listFuture = target as d0.ListFuture<Any?>
                Preconditions.checkState(listFuture.completer == null, "The result can only set once!")
                listFuture.completer = completer
                return "ListFuture[" + listFuture + "]"
            }
        }
    }

    /**
     * Returns the first clip item's text, or, for a content URI, the item's coerceToText result. A
     * missing clip, a non-plain format, another URI scheme or a caught exception all give null.
     */
    fun getClipboardText(format: ClipboardFormat?): CharSequence? {
        val plugin = target as PlatformPlugin
        val activity = plugin.activity
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // This call comes before the try, so anything it throws goes to the caller rather than to
        // the handlers below.
        val hasPrimaryClip = clipboard.hasPrimaryClip()
        try {
            if (hasPrimaryClip) {
                val primaryClip = clipboard.primaryClip
                if (primaryClip == null) return null
                // A null format is handled as plain text.
                if (format != null && format != ClipboardFormat.PLAIN_TEXT) return null
                // Only item 0 is read; any later items in the clip are ignored.
                val itemAt = primaryClip.getItemAt(0)
                val text = itemAt.text
                if (text != null) return text
                val uri = itemAt.uri
                if (uri == null) {
                    Log.w("PlatformPlugin",
                        "Clipboard item contained no textual content nor a URI to retrieve it from.")
                    return null
                }
                val scheme = uri.scheme
                // Only the content scheme is handled. For example, a file URI logs a warning and
                // returns null.
                if ("content" != scheme) {
                    Log.w("PlatformPlugin",
                        "Clipboard item contains a Uri with scheme '$scheme'that is unhandled.")
                    return null
                }
                val contentResolver = activity.contentResolver
                val mimeType = "text/*"
                // The returned text comes from coerceToText, not from this descriptor, which is
                // only closed again. Opening it can throw FileNotFoundException, which the outer
                // catch turns into null.
                val openTypedAssetFileDescriptor =
                    contentResolver.openTypedAssetFileDescriptor(uri, mimeType, null)
                val coerceToText = itemAt.coerceToText(activity)
                // A null descriptor skips the close and still returns the coerced text.
                if (openTypedAssetFileDescriptor != null) {
                    try {
                        openTypedAssetFileDescriptor.close()
                        return coerceToText
                    } catch (e: IOException) {
                        Log.w("PlatformPlugin",
                            "Failed to close AssetFileDescriptor while trying to read text from URI.",
                            e)
                        return coerceToText
                    }
                }
                return coerceToText
            }
            return null
        } catch (securityException: SecurityException) {
            Log.w("PlatformPlugin",
                "Attempted to get clipboard data that requires additional permission(s).\nSee the exception details for which permission(s) are required, and consider adding them to your Android Manifest as described in:\nhttps://developer.android.com/guide/topics/permissions/overview",
                securityException)
        } catch (e: FileNotFoundException) {
            Log.w("PlatformPlugin", "Clipboard text was unable to be received from content URI.")
        } catch (e: IOException) {
            Log.w("PlatformPlugin",
                "Failed to close AssetFileDescriptor while trying to read text from URI.",
                e)
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when(kind){
            // Kind 7 delegates to the wrapped flow, with the collector wrapped in
            // SuspendDispatcher(collector, 0).
            7 ->
            {
                (target as Flow<Any?>).collect(SuspendDispatcher(collector, 0))
            }
            else ->
            {
                // Kind 8 from the block constructor lands here, as does every kind other than 7.
                flow(target as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            }
        }
    }

    override fun onComplete(task: tasks.Task<Any?>) {
        // An exception takes precedence over everything else. Otherwise a set isCanceled flag resumes with
        // cancel(null), and the task result is not delivered.
        val exception: Exception? = task.exception
        if (exception == null) {
            // target must be the continuation waiting on this task. Each completion resumes it
            // once, through cancel, resume or resumeWithException.
            val continuation = target as CancellableContinuation<Any?>
            // The cast requires tasks.TaskImpl, so any other Task type throws ClassCastException
            // here.
            if ((task as tasks.TaskImpl<*>).isCanceled) {
                continuation.cancel(null)
                return
            }
            continuation.resume(task.result)
            return
        }
        (target as CancellableContinuation<Any?>).resumeWithException(exception)
    }

    /**
     * Kind 0 completes with a copy of the list, so later changes to the caller's list do not reach
     * the result. Kind 17 releases the latch, and any other kind ignores the value.
     */
    override fun onSuccess(obj: Any?) {
        when (kind) {
            0 -> {
                val list = obj as List<*>
                (target as CallbackToFutureAdapter.Completer<Any?>).set(ArrayList(list))
            }
            17 -> {
                (target as CountDownLatch).countDown()
            }
        }
    }

    fun currentState(): l1.State {
        // Reads the latest value without suspending, which is whatever updateState last stored or
        // the initial UnInitialized.
        return (target as MutableStateFlow<Any?>).value as l1.State
    }

    /** Stores [newState] unless the current state is newer or final. */
    fun updateState(newState: l1.State) {
        val stateFlow = target as MutableStateFlow<Any?>
        // Retries until the compare-and-set c succeeds, so a state written concurrently between
        // the read and the write is checked again instead of being overwritten. A Final state is
        // written back unchanged. A state of any other unlisted type throws NoWhenBranchMatchedException
        // without writing.
        do {
            // compareAndSet below succeeds only while the flow still holds a value equal to this
            // one.
            val current: Any? = stateFlow.value
            val currentState = current as l1.State?
            var updated: Any? = currentState
            // A ReadException or the initial value is replaced by any new state, whatever its
            // version.
            if (currentState is l1.ReadException || currentState == l1.UnInitialized.INSTANCE) {
                updated = newState
            } else if (currentState is l1.Data) {
                // Only a strictly larger version wins. With a current version of 3, a new state with version 3
                // is dropped and one with version 4 is stored.
                if (newState.version > currentState.version) {
                    updated = newState
                }
            } else if (currentState !is l1.Final) {
                throw NoWhenBranchMatchedException()
            }
        } while (!stateFlow.compareAndSet(current, updated))
    }

    /**
     * Cancellation also releases the latch, so a waiter returns on cancel as well as on failure or
     * success.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onError(error: Throwable) {
        // The error is only logged; nothing is forwarded to the target.
        CameraLogger.error("ObserverToConsumerAdapter","Unexpected error in Observable", error)
    }

    override fun onFailure(error: Throwable) {
        // Kind 0 fails the completer only for a TimeoutException. Any other error completes it
        // with an empty list, so callers see a timeout as a failure and other errors as an empty
        // result.
        when (kind) {
            0 -> {
                val timedOut = error is TimeoutException
                val completer = target as CallbackToFutureAdapter.Completer<Any?>
                if (timedOut) {
                    completer.setException(error)
                } else {
                    completer.set(Collections.EMPTY_LIST)
                }
            }
            else ->
            {
                val session = target as n.CaptureSession
                synchronized(session.stateLock) {
                    // The opener is stopped for every error and every state, under the lock and
                    // before the state is checked.
                    session.opener.stop()
                    val ordinal = session.state.ordinal
                    // A CancellationException never triggers session.finishClose(); only ordinals 4 to 6
                    // do, and only under the session.stateLock lock.
                    if ((ordinal == 4 || ordinal == 5 || ordinal == 6) && error !is CancellationException) {
                        CameraLogger.warn(
                            "CaptureSession",
                            "Opening session with fail " + session.state,
                            error
                        )
                        session.finishClose()
                    }
                }
            }
        }
    }

    fun disposePlatformView(id: Int) {
        val controller = target as io.flutter.plugin.platform.PlatformViewsController2
        // The id is removed from platformViewParents even for an unknown view.
        // m6.ThrowHelpers.throwNullPointer() runs only for ids found in platformViews.
        controller.platformViewParents.remove(id)
        if (controller.platformViews.get(id) == null) {
            Log.e("PlatformViewsController2", "Disposing unknown platform view with id: $id")
            return
        }
        m6.ThrowHelpers.throwNullPointer()
    }

    /**
     * Writes value as JSON into a string using the encoders held by target. An IOException is
     * swallowed, and whatever was written before it is returned, which may be empty or partial.
     */
    fun encode(value: Any?): String {
        val writer = StringWriter()
        try {
            val config = target as l7.JsonEncoderConfig
            val jsonWriter = l7.JsonValueObjectEncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
            jsonWriter.writeValue(value)
            jsonWriter.finish()
            // Flushing pushes any buffered output into the StringWriter before toString reads it
            // below.
            jsonWriter.jsonWriter.flush()
        } catch (e: IOException) {
        }
        return writer.toString()
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): f7.Settings {
        val version = json.getInt("settings_version")
        val transform: f7.SettingsJsonTransform
        // Only settings version 3 uses q8.SettingsV3JsonTransform; any other version logs and falls back to p8.DefaultSettingsJsonTransform. A
        // missing "settings_version" throws JSONException.
        if (version != 3) {
            Log.e("FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version
                        + ". Using default settings values.", null)
            // Both transforms receive the same argument, 23; only the class differs between
            // versions.
            transform = p8.DefaultSettingsJsonTransform(23)
        } else {
            transform = q8.SettingsV3JsonTransform(23)
        }
        // target is passed as the time provider argument of buildFromJson.
        return transform.buildFromJson(target as o9.CurrentTimeProvider, json)
    }

    /**
     * Leaves edge-to-edge mode first, then builds a flag mask. An empty list starts from 5894 and
     * a non-empty one from 1798, and each listed overlay clears bits from that mask.
     */
    fun setSystemUiOverlays(overlays: ArrayList<*>) {
        val plugin = target as PlatformPlugin
        if (plugin.edgeToEdge) {
            plugin.edgeToEdge = false
            WindowCompat.setDecorFitsSystemWindows(plugin.activity.window, true)
        }
        var flags: Int
        if (overlays.isEmpty()) {
            flags = 5894
        } else {
            flags = 1798
        }
        // Worked case: [TOP_OVERLAYS] gives 1798 and not 4 = 1794. Adding BOTTOM_OVERLAYS also
        // clears 0x202, so 1794 becomes 1280. A repeated entry clears nothing more.
        for (i in 0 until overlays.size) {
            when (overlays[i] as SystemUiOverlay) {
                SystemUiOverlay.TOP_OVERLAYS -> flags = flags and 4.inv()
                SystemUiOverlay.BOTTOM_OVERLAYS -> flags = flags and 0x202.inv()
                else -> {}
            }
        }
        // The mask is stored on the plugin before restoreSystemUiOverlays is called.
        plugin.enabledOverlays = flags
        plugin.restoreSystemUiOverlays()
    }

    fun setSystemUiMode(mode: UiMode) {
        val plugin = target as PlatformPlugin
        val activity = plugin.activity
        val edgeToEdge = UiMode.EDGE_TO_EDGE
        // Any mode other than EDGE_TO_EDGE first leaves edge-to-edge mode if it is on.
        if (mode != edgeToEdge && plugin.edgeToEdge) {
            plugin.edgeToEdge = false
            WindowCompat.setDecorFitsSystemWindows(activity.window, true)
        }
        val flags: Int
        // LEAN_BACK uses 1798, the same start as a non-empty overlay list in setSystemUiOverlays.
        // IMMERSIVE_STICKY uses 5894, the same as an empty list.
        if (mode == UiMode.LEAN_BACK) {
            flags = 1798
        } else if (mode == UiMode.IMMERSIVE) {
            flags = 3846
        } else {
            if (mode != UiMode.IMMERSIVE_STICKY) {
                // EDGE_TO_EDGE below API 29 returns with no change. On API 29 and above it clears
                // systemUiVisibility, reapplies the stored overlay style if there is one, and
                // skips plugin.restoreSystemUiOverlays().
                if (mode == edgeToEdge && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    plugin.edgeToEdge = true
                    activity.window.decorView.systemUiVisibility = 0
                    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
                    val overlayStyle = plugin.currentTheme
                    if (overlayStyle != null) {
                        plugin.setSystemUiOverlayStyle(overlayStyle)
                    }
                }
                return
            }
            flags = 5894
        }
        plugin.enabledOverlays = flags
        plugin.restoreSystemUiOverlays()
    }

    /**
     * Maps each haptic type to a feedback constant on the decor view. The three notification types
     * act only on API 30 and above and do nothing below it. On those versions,
     * WARNING_NOTIFICATION gives the same constant as MEDIUM_IMPACT.
     */
    fun performHaptic(type: HapticType) {
        val decorView = (target as PlatformPlugin).activity.window.decorView
        when (type) {
            HapticType.STANDARD -> decorView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            HapticType.LIGHT_IMPACT -> decorView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            HapticType.MEDIUM_IMPACT -> decorView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            HapticType.HEAVY_IMPACT -> decorView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            HapticType.SELECTION_CLICK -> decorView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            HapticType.SUCCESS_NOTIFICATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                decorView.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
            }
            HapticType.WARNING_NOTIFICATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                decorView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            }
            HapticType.ERROR_NOTIFICATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                decorView.performHapticFeedback(HapticFeedbackConstants.REJECT)
            }
            else -> {}
        }
    }

    /**
     * Kind 11 treats target as the measurement frontend; any other kind treats it as the upload
     * controller.
     */
    fun logEvent(appId: String?, name: String?, params: Bundle?) {
        when (kind) {
            11 -> {
                val empty = TextUtils.isEmpty(appId)
                val measurement = target as f5.MeasurementFrontend
                // Kind 11 records an "_err" event with origin "auto" only when appId is empty. A
                // non-empty appId fails with error() instead.
                if (empty) {
                    measurement.logEvent("auto", "_err", params)
                } else {
                    error("Unexpected call on client side")
                }
            }
            else -> {
                // An empty appId only logs an error, and only when a scion exists. A non-empty
                // appId is queued on the worker as a LogEventTask that also receives this
                // dispatcher.
                val empty = TextUtils.isEmpty(appId)
                val service = target as UploadController
                if (empty) {
                    val scion = service.scion
                    if (scion != null) {
                        val log = scion.logger
                        f5.MeasurementScion.checkInitialized(log)
                        log.error.log(name, "AppId not known when logging event")
                    }
                } else {
                    service.getWorker().enqueue(LogEventTask(this, appId, name, params))
                }
            }
        }
    }

    /**
     * Must run on the worker thread, as checked by checkOnWorkerThread. Unless attribution is
     * suppressed, it builds a URI from path plus each bundle entry as a query parameter and stores
     * it with the current time. For example, path "a" with x="1" gives "a?x=1".
     */
    fun recordDeepLink(path: String?, bundle: Bundle) {
        val scion: f5.MeasurementScion = target as f5.MeasurementScion
        val scheduler = scion.worker
        val prefs = scion.preferences
        f5.MeasurementScion.checkInitialized(scheduler)
        scheduler.checkOnWorkerThread()
        if (!scion.isAttributionSuppressed()) {
            var uri: String? = null
            // An empty bundle leaves uri null, so nothing is stored even when path is set.
            if (!bundle.isEmpty) {
                val builder = Uri.Builder()
                builder.path(path)
                for (key in bundle.keySet()) {
                    // Values are read with getString, so an entry that is not a string yields
                    // null.
                    builder.appendQueryParameter(key, bundle.getString(key))
                }
                uri = builder.build().toString()
            }
            if (!TextUtils.isEmpty(uri)) {
                f5.MeasurementScion.checkComponentCreated(prefs)
                // The URI and its timestamp are written together, and hasStoredTime and
                // isSessionExpired read that timestamp.
                prefs.deferredAttributionCache.set(uri)
                val storedTime = prefs.deferredAttributionCacheTimestamp
                storedTime.set(System.currentTimeMillis())
            }
        }
    }

    fun hasStoredTime(): Boolean {
        val prefs = (target as f5.MeasurementScion).preferences
        f5.MeasurementScion.checkComponentCreated(prefs)
        // A timestamp of 0 or below counts as nothing stored.
        return prefs.deferredAttributionCacheTimestamp.getLong() > 0L
    }

    /**
     * True only when a timestamp is stored and its age in milliseconds is strictly greater than
     * the configured limit. For example, with a limit of 1000, an entry written 1500 ms ago is
     * expired and one written 1000 ms ago is not.
     */
    fun isSessionExpired(): Boolean {
        if (hasStoredTime()) {
            val scion = target as f5.MeasurementScion
            val currentTimeMillis = System.currentTimeMillis()
            val prefs = scion.preferences
            f5.MeasurementScion.checkComponentCreated(prefs)
            if (currentTimeMillis - prefs.deferredAttributionCacheTimestamp.getLong() > scion.config.getLong(null, f5.MeasurementFlags.deferredAttributionCacheTtl)) {
                return true
            }
        }
        return false
    }
}
