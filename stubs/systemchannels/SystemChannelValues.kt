// Stands in for the value enums of Flutter's embedding system channels (PlatformChannel, its SystemChrome types).
package systemchannels

/** Each constant carries the name the Dart side sends; fromValue maps a sent name back. */
enum class HapticType(@JvmField val encodedName: String?) {
    STANDARD(null),
    LIGHT_IMPACT("HapticFeedbackType.lightImpact"),
    MEDIUM_IMPACT("HapticFeedbackType.mediumImpact"),
    HEAVY_IMPACT("HapticFeedbackType.heavyImpact"),
    SELECTION_CLICK("HapticFeedbackType.selectionClick"),
    SUCCESS_NOTIFICATION("HapticFeedbackType.successNotification"),
    WARNING_NOTIFICATION("HapticFeedbackType.warningNotification"),
    ERROR_NOTIFICATION("HapticFeedbackType.errorNotification");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun fromValue(encodedName: String?): HapticType =
            entries.firstOrNull { it.encodedName == encodedName }
                ?: throw NoSuchFieldException("No such HapticFeedbackType: $encodedName")
    }
}

enum class ClipboardFormat(@JvmField val encodedName: String) {
    PLAIN_TEXT("text/plain");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun fromValue(encodedName: String): ClipboardFormat =
            entries.firstOrNull { it.encodedName == encodedName }
                ?: throw NoSuchFieldException("No such ClipboardContentFormat: $encodedName")
    }
}

enum class UiMode(@JvmField val encodedName: String) {
    LEAN_BACK("SystemUiMode.leanBack"),
    IMMERSIVE("SystemUiMode.immersive"),
    IMMERSIVE_STICKY("SystemUiMode.immersiveSticky"),
    EDGE_TO_EDGE("SystemUiMode.edgeToEdge");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun fromValue(encodedName: String): UiMode =
            entries.firstOrNull { it.encodedName == encodedName }
                ?: throw NoSuchFieldException("No such SystemUiMode: $encodedName")
    }
}

enum class SystemUiOverlay(@JvmField val encodedName: String) {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun fromValue(encodedName: String): SystemUiOverlay =
            entries.firstOrNull { it.encodedName == encodedName }
                ?: throw NoSuchFieldException("No such SystemUiOverlay: $encodedName")
    }
}

enum class Brightness(@JvmField val encodedName: String) {
    LIGHT("Brightness.light"),
    DARK("Brightness.dark");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun fromValue(encodedName: String): Brightness =
            entries.firstOrNull { it.encodedName == encodedName }
                ?: throw NoSuchFieldException("No such Brightness: $encodedName")
    }
}

/** The order matters: the platform channel maps orientations by ordinal. */
enum class Orientation(@JvmField val encodedName: String) {
    PORTRAIT_UP("DeviceOrientation.portraitUp"),
    PORTRAIT_DOWN("DeviceOrientation.portraitDown"),
    LANDSCAPE_LEFT("DeviceOrientation.landscapeLeft"),
    LANDSCAPE_RIGHT("DeviceOrientation.landscapeRight");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun fromValue(encodedName: String): Orientation =
            entries.firstOrNull { it.encodedName == encodedName }
                ?: throw NoSuchFieldException("No such DeviceOrientation: $encodedName")
    }
}

enum class SoundType(@JvmField val encodedName: String) {
    CLICK("SystemSoundType.click"),
    TICK("SystemSoundType.tick"),
    ALERT("SystemSoundType.alert");

    companion object {
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun fromValue(encodedName: String): SoundType =
            entries.firstOrNull { it.encodedName == encodedName }
                ?: throw NoSuchFieldException("No such SoundType: $encodedName")
    }
}

/** The system bar colors, icon brightness and contrast settings the Dart side asked for; null leaves one as it is. */
class SystemChromeStyle(
    @JvmField val statusBarColor: Int?,
    @JvmField val statusBarIconBrightness: Brightness?,
    @JvmField val systemStatusBarContrastEnforced: Boolean?,
    @JvmField val systemNavigationBarColor: Int?,
    @JvmField val systemNavigationBarIconBrightness: Brightness?,
    @JvmField val systemNavigationBarDividerColor: Int?,
    @JvmField val systemNavigationBarContrastEnforced: Boolean?
)
