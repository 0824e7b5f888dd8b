// Stands in for Flutter's MethodCall: a method name and its arguments, as the Dart side sent them.
package calls

import org.json.JSONArray
import org.json.JSONObject
import systemchannels.Brightness
import systemchannels.SystemChromeStyle
import systemchannels.SystemUiOverlay

class MethodCall(@JvmField var method: Any?, @JvmField var payload: Any?) {
    /** The argument under key: null without arguments, from a map or a JSON object, else not keyed. */
    fun argument(key: String): Any? = when (val arguments = payload) {
        null -> null
        is Map<*, *> -> arguments[key]
        is JSONObject -> arguments.opt(key)
        else -> throw ClassCastException()
    }

    /** As the platform channel: decodes the Dart side's overlay list and overlay style. */
    companion object {
        @JvmStatic
        fun decodeOverlays(channel: MethodCall, encoded: JSONArray): ArrayList<SystemUiOverlay> {
            val overlays = ArrayList<SystemUiOverlay>()
            for (index in 0 until encoded.length()) {
                overlays.add(SystemUiOverlay.fromValue(encoded.getString(index)))
            }
            return overlays
        }

        /** Each key is optional; a missing or null one stays null. */
        @JvmStatic
        fun decodeOverlayStyle(channel: MethodCall, encoded: JSONObject): SystemChromeStyle {
            fun color(key: String): Int? = if (encoded.isNull(key)) null else encoded.getInt(key)
            fun flag(key: String): Boolean? = if (encoded.isNull(key)) null else encoded.getBoolean(key)
            fun brightness(key: String): Brightness? = if (encoded.isNull(key)) null else Brightness.fromValue(encoded.getString(key))
            return SystemChromeStyle(
                color("statusBarColor"),
                brightness("statusBarIconBrightness"),
                flag("systemStatusBarContrastEnforced"),
                color("systemNavigationBarColor"),
                brightness("systemNavigationBarIconBrightness"),
                color("systemNavigationBarDividerColor"),
                flag("systemNavigationBarContrastEnforced")
            )
        }
    }
}
