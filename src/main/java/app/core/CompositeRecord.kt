package app.core

import android.os.Build
import android.view.View

/**
 * One class serving several roles; [kind] and [target] select the behaviour. As the handler of the
 * sensitive-content channel, [target] is the Flutter view whose content sensitivity is read and set.
 */
class CompositeRecord(@JvmField val target: Any?, @JvmField val kind: Int) {
    /** Content sensitivity exists from API 35; below it the view counts as automatic (0). */
    fun getContentSensitivity(): Int {
        if (Build.VERSION.SDK_INT < 35) {
            return View.CONTENT_SENSITIVITY_AUTO
        }
        return (target as View).contentSensitivity
    }

    fun setContentSensitivity(contentSensitivity: Int) {
        if (Build.VERSION.SDK_INT < 35) {
            return
        }
        val view = target as View
        if (view.contentSensitivity != contentSensitivity) {
            view.contentSensitivity = contentSensitivity
            view.invalidate()
        }
    }
}
