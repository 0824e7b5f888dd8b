package platform.channel

import android.util.Log
import android.view.PointerIcon
import android.view.View
import app.input.MethodCallHandler
import app.platform.PlatformDispatcher
import calls.MethodCall
import results.CallResult

/**
 * One class serving several roles; [kind] selects the behaviour and [value] holds what it works on.
 * Kinds 16 and 19 parse the calls of the platform-views and spell-check channels for the handler
 * that the PlatformChannelHandler in [value] holds. As the mouse-cursor plugin, [value] is the
 * Flutter view whose pointer icon is set.
 */
class ChannelDelegate(@JvmField val value: Any?, @JvmField val kind: Int) : MethodCallHandler {
    /** Calls get no reply while the channel has no handler. Only "dispose" of a platform view is served. */
    override fun onMethodCall(call: MethodCall, result: CallResult) {
        val handler = (value as PlatformChannelHandler).target ?: return
        if (kind == 16 && call.method == "dispose") {
            try {
                (handler as PlatformDispatcher).disposePlatformView(call.argument("id") as Int)
                result.success(null)
            } catch (e: IllegalStateException) {
                result.error("error", Log.getStackTraceString(e), null)
            }
            return
        }
        result.notImplemented()
    }

    /** Shows the system pointer icon for the Dart cursor kind; an unknown or null kind shows the arrow. */
    fun setCursor(cursorKind: String?) {
        val view = value as View
        val type = systemCursors[cursorKind] ?: PointerIcon.TYPE_ARROW
        view.pointerIcon = PointerIcon.getSystemIcon(view.context, type)
    }

    private companion object {
        val systemCursors: Map<String?, Int> = mapOf(
            "alias" to PointerIcon.TYPE_ALIAS,
            "allScroll" to PointerIcon.TYPE_ALL_SCROLL,
            "basic" to PointerIcon.TYPE_ARROW,
            "cell" to PointerIcon.TYPE_CELL,
            "click" to PointerIcon.TYPE_HAND,
            "contextMenu" to PointerIcon.TYPE_CONTEXT_MENU,
            "copy" to PointerIcon.TYPE_COPY,
            "forbidden" to PointerIcon.TYPE_NO_DROP,
            "grab" to PointerIcon.TYPE_GRAB,
            "grabbing" to PointerIcon.TYPE_GRABBING,
            "help" to PointerIcon.TYPE_HELP,
            "move" to PointerIcon.TYPE_ALL_SCROLL,
            "none" to PointerIcon.TYPE_NULL,
            "noDrop" to PointerIcon.TYPE_NO_DROP,
            "precise" to PointerIcon.TYPE_CROSSHAIR,
            "text" to PointerIcon.TYPE_TEXT,
            "resizeColumn" to PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW,
            "resizeLeft" to PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW,
            "resizeRight" to PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW,
            "resizeLeftRight" to PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW,
            "resizeRow" to PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW,
            "resizeUp" to PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW,
            "resizeDown" to PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW,
            "resizeUpDown" to PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW,
            "resizeUpLeft" to PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW,
            "resizeDownRight" to PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW,
            "resizeUpLeftDownRight" to PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW,
            "resizeUpRight" to PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW,
            "resizeDownLeft" to PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW,
            "resizeUpRightDownLeft" to PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW,
            "verticalText" to PointerIcon.TYPE_VERTICAL_TEXT,
            "wait" to PointerIcon.TYPE_WAIT,
            "zoomIn" to PointerIcon.TYPE_ZOOM_IN,
            "zoomOut" to PointerIcon.TYPE_ZOOM_OUT
        )
    }
}
