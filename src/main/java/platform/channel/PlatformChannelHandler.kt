/*
 * Gives one class many roles: the `kind` fixed at construction and the untyped `target` together
 * decide what each shared method does. Each constructor stores in `target` the object that later
 * methods cast it to. These include a ScanResult for the barcode accessors, an Image.Plane for the
 * plane accessors, a HandlerSlot, MethodCall or RestorationChannel for onMethodCall, a
 * ResolutionInfo for equality, and an ArrayList for snapshot. Methods rely on that cast, so
 * calling one on a handler built for another role fails with ClassCastException. onMethodCall
 * chooses its branch by kind (21, 22, 24, otherwise the sensitive-content calls) and answers
 * through the given CallResult.
 */
package platform.channel

import app.core.CompositeRecord
import app.core.ModuleOptions
import app.core.ModuleType
import app.core.RecordBuilder
import app.core.ScanResult
import app.core.ServiceProxy
import app.core.ThreadChecks
import app.core.ValueHolder
import app.input.MethodCallHandler
import app.input.JsonCodec
import app.input.StandardCodec
import app.platform.PlatformPlugin
import app.platform.PlatformDispatcher
import app.vpn.SuspendDispatcher

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Point
import android.graphics.Rect
import android.hardware.camera2.CameraDevice
import android.media.Image
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.util.Log
import android.util.Size
import android.view.SoundEffectConstants
import android.view.View

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk

import barcodeinfo.AddressInfo
import barcodeinfo.GeoPoint
import barcodeinfo.LicenseInfo
import barcodeinfo.Email
import barcodeinfo.Phone

import calls.MethodCall

import camera.ResolutionInfo
import camera.ImageProxy
import camera.PlaneProxy

import channels.SettingsProvider
import channels.MessageChannel

import clientapi.ClientApi
import clientapi.ClientImpl
import clientapi.RequestData
import clientapi.ResultCallback
import clientapi.ServiceStub

import clock.ClockSource

import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.common.util.concurrent.FutureCallback

import crash.CrashlyticsController
import crash.CrashTask
import crash.TaskAwaiter

import dates.CalendarDateTime

import details.DetailRecord

import engine.DartExecutor

import errors.Failures

import gms.BaseGmsClient
import gms.TextPair

import holders.Holder

import imaging.DecodeRequest
import imaging.DecoderListener

import inject.LazyProvider
import inject.ObjectProvider

import java.io.IOException
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import measurement.EventBridge

import model.ContactInfo
import model.SourceConfig

import modules.ModuleChecks

import navigation.PlatformPluginDelegate

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import parcel.ParcelHelper

import provider.ValueSource

import quirks.DeviceQuirks

import registry.HandlerSlot

import remote.RemoteCall

import results.CallResult

import scanner.BarcodeSource

import systemchannels.ClipboardFormat
import systemchannels.HapticType
import systemchannels.Orientation
import systemchannels.RestorationChannel
import systemchannels.SoundType
import systemchannels.UiMode

import tasks.TaskCompletionSource

import timing.TimeSource

import transport.CreationContext

import wiring.ComponentConfig
import wiring.ComponentHolder

import wrappers.CameraDeviceCompat

// One class serving several roles; `kind` selects which behaviour the shared methods use.
class PlatformChannelHandler private constructor(
    @JvmField val kind: Int,
    @JvmField var target: Any?
) : Flow<Any?>, RemoteCall, PlaneProxy, FutureCallback<Any?>, ValueSource, RecordBuilder, BarcodeSource, MethodCallHandler, ObjectProvider {
    /**
     * Collects the Flow held in target, handing each value to a SuspendDispatcher that wraps the
     * downstream collector; target must be a Flow.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val flowWrapper: Flow<Any?> = this.target as Flow<Any?>
        val suspendDispatcher: SuspendDispatcher = SuspendDispatcher(collector, 3)
        flowWrapper.collect(suspendDispatcher)
    }

    override fun getPhone(): Phone? {
        // A scan without a phone field yields null; otherwise number and type are copied into a
        // new Phone.
        val entry = (this.target as ScanResult).phone ?: return null
        return Phone(entry.number, entry.type)
    }

    /**
     * The plane accessors here and below read straight through to the Image.Plane in target, so
     * they are usable only while the owning Image is still open.
     */
    override fun getRowStride(): Int {
        return (this.target as Image.Plane).getRowStride()
    }

    /**
     * Success needs no action here; the failure path below is the one that releases the frame.
     */
    override fun onSuccess(value: Any?) {
    }

    override fun getDriverLicense(): LicenseInfo? {
        // Copies every license field into a LicenseInfo in the same order, or returns null when
        // the scan carries no license.
        val entry = (target as ScanResult).driverLicense
        if (entry != null) {
            return LicenseInfo(
                entry.documentType,
                entry.firstName,
                entry.middleName,
                entry.lastName,
                entry.gender,
                entry.street,
                entry.city,
                entry.state,
                entry.zip,
                entry.licenseNumber,
                entry.issueDate,
                entry.expiryDate,
                entry.birthDate,
                entry.country
            )
        }
        return null
    }

    override fun getDisplayName(): String? {
        return (target as ScanResult).displayName
    }
    override fun getPixelStride(): Int {
        return (this.target as Image.Plane).pixelStride
    }

    /**
     * Kind 16 builds a CreationContext from the delegate's Context. Every other kind wraps the
     * provider's ComponentConfig.
     */
    override fun get(): Any? {
        if (kind == 16) {
            val context: Context = (this.target as ChannelDelegate).value as Context
            val clockSource = ClockSource(2)
            val timeSource = TimeSource(2)
            return CreationContext(context, clockSource, timeSource, 15)
        }
        return ComponentHolder((this.target as LazyProvider).get() as ComponentConfig)
    }

    override fun getFormat(): Int {
        return (this.target as ScanResult).format
    }

    override fun getUrl(): TextPair? {
        // Title and url are wrapped in a TextPair with the flag false, the same flag the SMS
        // accessor uses; an absent URL gives null.
        val entry = (target as ScanResult).url
        return if (entry != null) TextPair(entry.title, entry.url, false) else null
    }

    override fun getBuffer(): ByteBuffer {
        return (this.target as Image.Plane).getBuffer()
    }

    override fun getBounds(): Rect? {
        // The box spans the smallest and largest x and y of the corner points. Example: points
        // (1,5), (4,2) and (3,7) give minX 1, minY 2, maxX 4 and maxY 7, so Rect(1, 2, 4, 7).
        val points: Array<Point>? = (this.target as ScanResult).cornerPoints
        if (points != null) {
            var maxX: Int = Int.MIN_VALUE
            var minX: Int = Int.MAX_VALUE
            var minY: Int = Int.MAX_VALUE
            var maxY: Int = Int.MIN_VALUE
            for (index in points.indices) {
                val point: Point = points[index]
                minX = Math.min(minX, point.x)
                maxX = Math.max(maxX, point.x)
                minY = Math.min(minY, point.y)
                maxY = Math.max(maxY, point.y)
            }
            // An empty array leaves the sentinels untouched and yields Rect(Int.MAX_VALUE,
            // Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE), while null points give null instead.
            return Rect(minX, minY, maxX, maxY)
        }
        return null
    }

    override fun getBytes(): ByteArray? {
        return (this.target as ScanResult).bytes
    }

    override fun getRawValue(): String? {
        return (target as ScanResult).rawValue
    }
    override fun getCalendarEvent(): DetailRecord? {
        val entry = (target as ScanResult).calendarEvent
        if (entry == null) {
            return null
        }
        // Start and end are converted independently, so an event with only a start keeps a null
        // end; each time that is present becomes a CalendarDateTime built from its raw value.
        val start = entry.start
        val end = entry.end
        return DetailRecord(
            entry.summary,
            entry.description,
            entry.location,
            entry.organizer,
            entry.status,
            if (start == null) null else CalendarDateTime(start.raw, 4),
            if (end != null) CalendarDateTime(end.raw, 4) else null
        )
    }

    override fun getCornerPoints(): Array<Point?>? {
        return (this.target as ScanResult).cornerPoints
    }

    override fun getEmail(): Email? {
        val entry = (target as ScanResult).email
        return if (entry != null) Email(entry.type, entry.address, entry.subject, entry.body) else null
    }

    override fun onMethodCall(call: MethodCall, result: CallResult) {
        // Kind 21 acts only on "activateSystemCursor", reading the cursor kind from the "kind" key
        // of the map payload; nothing is done while the slot holds no delegate.
        if (this.kind == 21) {
            val slot: HandlerSlot = target as HandlerSlot
            if ((slot.handler as ChannelDelegate?) != null) {
                val method: String = call.method as String
                try {
                    if (method == "activateSystemCursor") {
                        val cursorKind: String? = (call.payload as HashMap<String?, String?>?)!!["kind"]
                        try {
                            (slot.handler as ChannelDelegate).setCursor(cursorKind)
                        } catch (e: Exception) {
                            // A failure inside setCursor is answered with its own message, and the
                            // return skips the success reply so the caller gets one answer.
                            result.error(
                                "error",
                                "Error when setting cursors: " + e.message,
                                null
                            )
                            return
                        }
                        result.success(true)
                    }
                } catch (e: Exception) {
                    // Any other exception in this branch, such as a null payload hitting the !!
                    // above, becomes a generic "Unhandled error" reply.
                    result.error("error", "Unhandled error: " + e.message, null)
                }
            }
            return
        }
        if (kind == 22) {
            // Kind 22 keeps a MethodCall whose payload is the PlatformDispatcher; every system
            // call below reaches the plugin, activity and window through it.
            val channel: MethodCall = target as MethodCall
            if ((channel.payload as PlatformDispatcher?) != null) {
                // When the dispatcher is absent the call is passed over without a reply.
                val method: String = call.method as String
                val args: Any? = call.payload
                try {
                    when (method) {
                        "SystemNavigator.setFrameworkHandlesBack" -> {
                            val handlesBack: Boolean = args as Boolean
                            // The back preference is forwarded only if a back handler is
                            // registered, but the call succeeds either way.
                            val backHandler: PlatformPluginDelegate? =
                                ((channel.payload as PlatformDispatcher).delegate as PlatformPlugin).backHandler as PlatformPluginDelegate?
                            if (backHandler != null) {
                                backHandler.setFrameworkHandlesBack(handlesBack)
                            }
                            result.success(null)
                        }
                        "SystemNavigator.pop" -> {
                            (((channel.payload as PlatformDispatcher).delegate as PlatformPlugin).activity as Activity).finish()
                            result.success(null)
                        }
                        "HapticFeedback.vibrate" -> try {
                            // fromValue throws NoSuchFieldException for an unknown name; the local
                            // catch turns it into an error reply.
                            val hapticType: HapticType = HapticType.fromValue(args as String?)
                            (channel.payload as PlatformDispatcher).performHaptic(hapticType)
                            result.success(null)
                        } catch (e: NoSuchFieldException) {
                            result.error("error", e.message, null)
                        }
                        "SystemChrome.setSystemUIOverlayStyle" -> try {
                            // Style decoding goes through a MethodCall helper. A bad JSON shape
                            // raises JSONException and an unknown name raises
                            // NoSuchFieldException, and each becomes an error reply.
                            val style = MethodCall.decodeOverlayStyle(channel, args as JSONObject)
                            ((channel.payload as PlatformDispatcher).delegate as PlatformPlugin).setSystemUiOverlayStyle(style)
                            result.success(null)
                        } catch (e: JSONException) {
                            result.error("error", e.message, null)
                        } catch (e: NoSuchFieldException) {
                            result.error("error", e.message, null)
                        }
                        "SystemChrome.restoreSystemUIOverlays" -> {
                            ((channel.payload as PlatformDispatcher).delegate as PlatformPlugin).restoreSystemUiOverlays()
                            result.success(null)
                        }
                        "SystemChrome.setPreferredOrientations" -> try {
                            // Each orientation sets one bit: ordinal 0 gives 1, ordinal 1 gives 4,
                            // ordinal 2 gives 2 and ordinal 3 gives 8. firstMask keeps the mask
                            // after the first element that set a bit, and it settles the choice
                            // when several orientations are allowed.
                            val jsonArray: JSONArray = args as JSONArray
                            var mask: Int = 0
                            var firstMask: Int = 0
                            var index: Int = 0
                            while (index < jsonArray.length()) {
                                when (Orientation.fromValue(jsonArray.getString(index)).ordinal) {
                                    0 -> mask = mask or 1
                                    1 -> mask = mask or 4
                                    2 -> mask = mask or 2
                                    3 -> mask = mask or 8
                                }
                                if (firstMask == 0) {
                                    firstMask = mask
                                }
                                index++
                            }
                            // The value stays -1 when nothing was requested; otherwise the
                            // combined mask picks the requestedOrientation value. Ordinals [2, 0]
                            // give firstMask 2 and mask 3, so 0. Ordinals [0, 2] give firstMask 1
                            // and mask 3, so the fallback 1. Ordinals 0 and 1 give mask 5, so 12,
                            // and all four give mask 15, so 13.
                            var requested: Int = -1
                            if (mask != 0) {
                                requested = when (mask) {
                                    2 -> 0
                                    3, 6, 7, 9, 12, 13, 14 -> when (firstMask) {
                                        2 -> 0
                                        4 -> 9
                                        8 -> 8
                                        else -> 1
                                    }
                                    4 -> 9
                                    5 -> 12
                                    8 -> 8
                                    10 -> 11
                                    11 -> 2
                                    15 -> 13
                                    else -> 1
                                }
                            }
                            (((channel.payload as PlatformDispatcher).delegate as PlatformPlugin).activity as Activity).requestedOrientation = requested
                            result.success(null)
                        } catch (e: JSONException) {
                            result.error("error", e.message, null)
                        } catch (e: NoSuchFieldException) {
                            result.error("error", e.message, null)
                        }
                        "SystemChrome.setApplicationSwitcherDescription" -> try {
                            val jsonObject: JSONObject = args as JSONObject
                            var color: Int = jsonObject.getInt("primaryColor")
                            // A non-zero color has its alpha forced to fully opaque, so 0x336699
                            // becomes 0xFF336699; zero stays zero.
                            if (color != 0) {
                                color = color or (-0x1000000)
                            }
                            val label: String = jsonObject.getString("label")
                            val activity: Activity =
                                ((channel.payload as PlatformDispatcher).delegate as PlatformPlugin).activity as Activity
                            // The (label, Bitmap, color) TaskDescription constructor is used only
                            // below API 28. From 28 on the (label, icon, color) one is.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                                activity.setTaskDescription(
                                    ActivityManager.TaskDescription(
                                        label,
                                        null as Bitmap?,
                                        color
                                    )
                                )
                            } else {
                                activity.setTaskDescription(
                                    ActivityManager.TaskDescription(
                                        label,
                                        0,
                                        color
                                    )
                                )
                            }
                            result.success(null)
                        } catch (e: JSONException) {
                            result.error("error", e.message, null)
                        }
                        "SystemChrome.setSystemUIChangeListener" -> {
                            // Installs a listener on the decor view so system UI visibility
                            // changes reach the plugin; each call replaces the view's previous
                            // visibility listener.
                            val platform: PlatformPlugin = (channel.payload as PlatformDispatcher).delegate as PlatformPlugin
                            val decorView: View = (platform.activity as Activity).window.decorView
                            decorView.setOnSystemUiVisibilityChangeListener(
                                io.flutter.plugin.platform.SystemUiChangeListener(platform, decorView)
                            )
                            result.success(null)
                        }
                        "Share.invoke" -> {
                            val platform: PlatformPlugin = (channel.payload as PlatformDispatcher).delegate as PlatformPlugin
                            val text: String = args as String
                            // Shares the text through an ACTION_SEND chooser with type text/plain
                            // and no chooser title.
                            val intent: Intent = Intent()
                            intent.setAction("android.intent.action.SEND")
                            intent.setType("text/plain")
                            intent.putExtra("android.intent.extra.TEXT", text)
                            (platform.activity as Activity).startActivity(Intent.createChooser(intent, null))
                            result.success(null)
                        }
                        "Clipboard.setData" -> {
                            // Replaces the primary clip with a plain-text clip; a missing "text"
                            // key throws JSONException, which the outer catch answers as "JSON
                            // error".
                            val string: String = (args as JSONObject).getString("text")
                            ((((channel.payload as PlatformDispatcher).delegate as PlatformPlugin).activity as Activity)
                                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                                .setPrimaryClip(ClipData.newPlainText("text label?", string))
                            result.success(null)
                        }
                        "Clipboard.hasStrings" -> {
                            var hasStrings: Boolean = false
                            val clipboard: ClipboardManager =
                                (((channel.payload as PlatformDispatcher).delegate as PlatformPlugin).activity as Activity)
                                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            if (clipboard.hasPrimaryClip()) {
                                val description: ClipDescription? = clipboard.getPrimaryClipDescription()
                                if (description != null) {
                                    hasStrings = description.hasMimeType("text/*")
                                }
                            }
                            val jsonObject: JSONObject = JSONObject()
                            jsonObject.put("value", hasStrings)
                            result.success(jsonObject)
                        }
                        "Clipboard.getData" -> {
                            val formatName: String? = args as String?
                            val clipboardContentFormat: ClipboardFormat? = if (formatName != null) {
                                try {
                                    ClipboardFormat.fromValue(formatName)
                                } catch (e: NoSuchFieldException) {
                                    result.error("error", "No such clipboard content format: $formatName", null)
                                    return
                                }
                            } else {
                                null
                            }
                            val text: CharSequence? = (channel.payload as PlatformDispatcher).getClipboardText(clipboardContentFormat)
                            // Text comes back as {"text": ...}, while a null read gives a null
                            // success rather than an error.
                            if (text != null) {
                                val jsonObject: JSONObject = JSONObject()
                                jsonObject.put("text", text)
                                result.success(jsonObject)
                            } else {
                                result.success(null)
                            }
                        }
                        "SystemSound.play" -> try {
                            val soundType: SoundType = SoundType.fromValue(args as String)
                            val platform: PlatformPlugin = (channel.payload as PlatformDispatcher).delegate as PlatformPlugin
                            // Only CLICK produces a sound; other recognised sound types still
                            // reply with success.
                            if (soundType == SoundType.CLICK) {
                                (platform.activity as Activity).window.decorView.playSoundEffect(SoundEffectConstants.CLICK)
                            }
                            result.success(null)
                        } catch (e: NoSuchFieldException) {
                            result.error("error", e.message, null)
                        }
                        "SystemChrome.setEnabledSystemUIMode" -> try {
                            // The parsed mode's ordinal is mapped back to a constant, and any
                            // ordinal past 3 falls back to EDGE_TO_EDGE.
                            val ordinal: Int = UiMode.fromValue(args as String).ordinal
                            val mode: UiMode = when (ordinal) {
                                0 -> UiMode.LEAN_BACK
                                1 -> UiMode.IMMERSIVE
                                2 -> UiMode.IMMERSIVE_STICKY
                                3 -> UiMode.EDGE_TO_EDGE
                                else -> UiMode.EDGE_TO_EDGE
                            }
                            (channel.payload as PlatformDispatcher).setSystemUiMode(mode)
                            result.success(null)
                        } catch (e: JSONException) {
                            result.error("error", e.message, null)
                        } catch (e: NoSuchFieldException) {
                            result.error("error", e.message, null)
                        }
                        "SystemChrome.setEnabledSystemUIOverlays" -> try {
                            // Overlay names are decoded by a MethodCall helper; unknown names or
                            // bad JSON become error replies through the catches below.
                            val overlays = MethodCall.decodeOverlays(channel, args as JSONArray)
                            (channel.payload as PlatformDispatcher).setSystemUiOverlays(overlays)
                            result.success(null)
                        } catch (e: JSONException) {
                            result.error("error", e.message, null)
                        } catch (e: NoSuchFieldException) {
                            result.error("error", e.message, null)
                        }
                        else -> {
                            // Unrecognised method names answer notImplemented, which the caller
                            // can tell apart from an error.
                            result.notImplemented()
                        }
                    }
                } catch (e: JSONException) {
                    // A JSONException escaping a case without its own catch for it, such as
                    // Clipboard.setData, is answered here.
                    result.error("error", "JSON error: " + e.message, null)
                }
            }
            return
        }
        if (kind == 24) {
            // Kind 24 keeps restoration bytes in the RestorationChannel held in target.
            val state: RestorationChannel = target as RestorationChannel
            val method: String = call.method as String
            val args: Any? = call.payload
            if (method == "get") {
                // engineRequested is set on every get, even one that has to wait. If data has not
                // arrived yet and waiting is enabled, the result is stored in pendingResult and no
                // reply is sent here.
                state.engineRequested = true
                if (!state.dataReceived && state.waitForData) {
                    state.pendingResult = result
                    return
                }
                // Otherwise the current data is packed and returned at once.
                result.success(RestorationChannel.pack(state.data))
                return
            }
            if (method == "put") {
                // put replaces the stored bytes, and a null payload clears them.
                state.data = args as ByteArray?
                result.success(null)
                return
            }
            result.notImplemented()
            return
        }
        // All remaining kinds handle SensitiveContent calls through the CompositeRecord in the
        // slot; when the slot is empty the call is passed over.
        val slot: HandlerSlot = target as HandlerSlot
        if ((slot.handler as CompositeRecord?) != null) {
            when (call.method as String) {
                "SensitiveContent.getContentSensitivity" -> {
                    try {
                        val sensitivity: Int = (slot.handler as CompositeRecord).getContentSensitivity()
                        // Sensitivity values 0, 1 and 2 pass through unchanged, and anything else
                        // is reported as 3.
                        result.success(
                            when (sensitivity) {
                                2 -> 2
                                1 -> 1
                                0 -> 0
                                else -> 3
                            }
                        )
                    } catch (e: IllegalStateException) {
                        result.error("error", e.message, null)
                    } catch (e: IllegalArgumentException) {
                        result.error("error", e.message, null)
                    }
                }
                "SensitiveContent.setContentSensitivity" -> {
                    // The payload must be an Int. Indices 0 to 2 pass through, while any other
                    // index is reported through Failures.report and falls back to 0.
                    val sensitivityIndex: Int = call.payload as Int
                    try {
                        (slot.handler as CompositeRecord).setContentSensitivity(
                        when {
                            sensitivityIndex == 0 -> 0
                            sensitivityIndex == 1 -> 1
                            sensitivityIndex == 2 -> 2
                            else -> {
                                Failures.report(
                                    "contentSensitivityIndex $sensitivityIndex not known to the SensitiveContentChannel."
                                )
                                0
                            }
                        })
                    } catch (e: IllegalStateException) {
                        // IllegalStateException or IllegalArgumentException raised by the record
                        // becomes an error reply.
                        result.error("error", e.message, null)
                    } catch (e: IllegalArgumentException) {
                        result.error("error", e.message, null)
                    }
                }
                "SensitiveContent.isSupported" -> {
                    // Support is reported as true only from API 35 (VANILLA_ICE_CREAM) upward.
                    result.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
                }
                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    override fun getGeoPoint(): GeoPoint? {
        val entry = (target as ScanResult).geoPoint
        return if (entry != null) GeoPoint(entry.lat, entry.lng) else null
    }

    override fun getSms(): TextPair? {
        val entry = (target as ScanResult).sms
        return if (entry != null) TextPair(entry.first, entry.second, false) else null
    }

    override fun getWifi(): CompositeRecord? {
        val entry = (target as ScanResult).wifi
        return if (entry != null) CompositeRecord(entry.name, entry.type, entry.secret) else null
    }

    override fun getContactInfo(): ContactInfo? {
        // Nested contact parts are converted one by one. An absent name stays null, absent phone,
        // email and address arrays become empty lists, and null entries inside them are skipped.
        val contact = (target as ScanResult).contactInfo ?: return null
        val nameParts = contact.name
        val name: DetailRecord? = if (nameParts == null) {
            null
        } else {
            DetailRecord(
                nameParts.formatted,
                nameParts.prefix,
                nameParts.first,
                nameParts.middle,
                nameParts.last,
                nameParts.suffix,
                nameParts.pronunciation
            )
        }
        val organization = contact.organization
        val title = contact.title
        val phones = contact.phones
        val phoneList = ArrayList<Phone>()
        if (phones != null) {
            for (entry in phones) {
                if (entry != null) {
                    phoneList.add(Phone(entry.number, entry.type))
                }
            }
        }
        val emails = contact.emails
        val emailList = ArrayList<Email>()
        if (emails != null) {
            for (entry in emails) {
                if (entry != null) {
                    emailList.add(Email(entry.type, entry.address, entry.subject, entry.body))
                }
            }
        }
        val urls = contact.urls
        // URLs are kept as given, null entries included, and a missing array becomes an empty
        // list.
        val urlList: List<String?> = if (urls != null) urls.asList() else ArrayList()
        val addresses = contact.addresses
        val addressList = ArrayList<AddressInfo>()
        if (addresses != null) {
            for (entry in addresses) {
                if (entry != null) {
                    addressList.add(AddressInfo(entry.type, entry.lines))
                }
            }
        }
        return ContactInfo(name, organization, title, phoneList, emailList, urlList, addressList, 4)
    }

    override fun onFailure(e: Throwable) {
        (target as ImageProxy).close()
    }

    /**
     * For kind 14, a handler equals any kind-14 handler with an equal ResolutionInfo, and hashCode and
     * toString defer to the ResolutionInfo, so the three stay consistent with each other. Other kinds
     * use identity.
     */
    override fun equals(other: Any?): Boolean {
        if (kind == 14) {
            return other is PlatformChannelHandler && other.kind == 14 && (target as ResolutionInfo).equals(other.target)
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        if (kind == 14) {
            return (target as ResolutionInfo).hashCode()
        }
        return super.hashCode()
    }

    override fun toString(): String {
        if (kind == 14) {
            return (target as ResolutionInfo).toString()
        }
        return super.toString()
    }

    fun decodeImage(buffer: ByteBuffer, request: DecodeRequest?): Bitmap? {
        // Decodes the buffer with ImageDecoder, passing this handler to a DecoderListener; an
        // IOException is logged and turned into a null bitmap instead of being thrown.
        val source: ImageDecoder.Source = ImageDecoder.createSource(buffer)
        try {
            return ImageDecoder.decodeBitmap(source, DecoderListener(this))
        } catch (e: IOException) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e)
            return null
        }
    }

    override fun buildLogRecord(): CompositeRecord {
        val record: DetailRecord = DetailRecord(0)
        // The record is tagged thick when the module is bundled and thin otherwise. The
        // ModuleOptions from target are wrapped in a Holder and then a ValueHolder before the
        // record goes into a CompositeRecord.
        val moduleType: ModuleType = if (ModuleChecks.isBundled()) ModuleType.TYPE_THICK else ModuleType.TYPE_THIN
        val options: ModuleOptions = target as ModuleOptions
        record.moduleType = moduleType
        val holder: Holder = Holder(3)
        holder.value = options
        record.options = ValueHolder(holder)
        return CompositeRecord(record, 0)
    }

    override fun getValueType(): Int {
        return (this.target as ScanResult).valueType
    }

    override fun accept(clientObject: Any?, taskObject: Any?) {
        // Makes a binder call whose parcel carries the service's interface token, the
        // ResultCallback as a strong binder and the RequestData from target, sent with transaction
        // code 1. The callback is built around taskSource, so results come back through it rather
        // than as a return value.
        val client: BaseGmsClient = clientObject as ClientImpl
        val taskSource: TaskCompletionSource<*> = taskObject as TaskCompletionSource<*>
        val callback: ResultCallback = ResultCallback(0, taskSource)
        val service: ServiceProxy = client.getService() as ServiceStub
        val request: RequestData = this.target as RequestData
        val parcel: Parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        ParcelHelper.marker
        parcel.writeStrongBinder(callback)
        ParcelHelper.writeParcelable(parcel, request)
        service.transact(parcel, 1)
    }

    constructor(engine: DartExecutor, kind: Int) : this(kind, null) {
        // Registers a ChannelDelegate that refers back to this handler on a standard-codec
        // channel. Kind 26 uses "flutter/spellcheck" with a delegate of kind 19, and every other
        // kind uses "flutter/platform_views_2" with a delegate of kind 16.
        if (kind != 26) {
            val delegate: ChannelDelegate = ChannelDelegate(this, 16)
            MessageChannel(engine, "flutter/platform_views_2", StandardCodec.INSTANCE, null, 21, false).setHandler(delegate)
        } else {
            val delegate: ChannelDelegate = ChannelDelegate(this, 19)
            MessageChannel(engine, "flutter/spellcheck", StandardCodec.INSTANCE, null, 21, false).setHandler(delegate)
        }
    }
    /**
     * Stores any object as target; the kind passed must match the cast that the methods for that
     * kind apply.
     */
    constructor(value: Any?, kind: Int) : this(kind, value)
    /**
     * Kind 3 stores the RequestData that accept later writes into the parcel.
     */
    constructor(api: ClientApi, request: RequestData) : this(3, request)
    /**
     * Kind 4 registers an EventBridge wrapping this handler as a measurement event listener as
     * soon as it is built.
     */
    constructor(sdk: AppMeasurementSdk, call: MethodCall) : this(4, call) {
        sdk.registerOnMeasurementEventListener(EventBridge(this, 1))
    }


    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * From API 28 the device is wrapped directly and a null device throws here. Below 28 the
     * handler is kept alongside it in CameraDeviceCompat.
     */
    constructor(device: CameraDevice, handler: Handler) : this(0, null) {
        this.target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) CameraDeviceCompat(Objects.requireNonNull(device), null) else CameraDeviceCompat(device, HandlerWrapper(handler))
    }


    constructor(kind: Int) : this(kind, null) {
        // Kind 15 starts with the empty list that snapshot reads. Any other kind looks up the
        // ExtraSupportedSurfaceCombinationsQuirk for the current device, which may be null.
        if (kind != 15) {
            target = DeviceQuirks.current.get(ExtraSupportedSurfaceCombinationsQuirk::class.java) as ExtraSupportedSurfaceCombinationsQuirk?
        } else {
            val list = ArrayList<Any?>()
            target = list
        }
    }

    constructor(messenger: DartExecutor) : this(20, null) {
       // Kind 20 owns a JSON-codec channel named "flutter/keyevent".
       target = MessageChannel(messenger, "flutter/keyevent", JsonCodec.INSTANCE, null, 20, false)
    }


    constructor(
        size: Size,
        rect: Rect,
        rotation: Int
    ) : this(14, null) {
        // Kind 14 wraps size, rect and rotation in the ResolutionInfo that equals, hashCode and
        // toString defer to.
        this.target = ResolutionInfo(size, rect, rotation)
    }

    /**
     * Kind 9 holds a CameraDeviceCompat built from the config.
     */
    constructor(config: SourceConfig) : this(9, CameraDeviceCompat(config))

    fun snapshot(): List<Any?> {
        // An empty list returns the shared immutable empty list without locking. Otherwise the
        // copy is taken while holding the list's monitor, so writers locking the same list cannot
        // change it mid-copy, and the returned copy does not follow later changes.
        if ((this.target as ArrayList<Any?>).isEmpty()) {
            return Collections.EMPTY_LIST
        }
        synchronized(this.target as ArrayList<Any?>) {
            return ArrayList(this.target as ArrayList<Any?>)
        }
    }
    fun recordUncaughtException(context: SettingsProvider?, thread: Thread?, e: Throwable?) {
        // Runs under the controller's lock, so concurrent uncaught exceptions are handled one at a
        // time. thread must not be null, because its name is read through !!.
        val controller: CrashlyticsController = target as CrashlyticsController
        synchronized(controller) {
            val message: String = "Handling uncaught exception \"" + e + "\" from thread " + thread!!.name
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            ThreadChecks.check()
            val currentTimeMillis: Long = System.currentTimeMillis()
            // The crash task is queued on the controller's background worker with the current
            // time, and this thread blocks until that task finishes or the wait times out.
            val task = controller.backgroundWorker.queue.submit(CrashTask(controller, currentTimeMillis, e, thread, context))
            try {
                TaskAwaiter.await(task)
            } catch (timeout: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (failure: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", failure)
            }
        }
    }
}
