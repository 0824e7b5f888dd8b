// Stands in for androidx.core's WindowCompat (setDecorFitsSystemWindows).
package app.core

import android.os.Build
import android.view.View
import android.view.Window

object WindowCompat {
    /** Lets the window's content fit the system bars (true) or lay out behind them (false). */
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(decorFitsSystemWindows)
            return
        }
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val decorView = window.decorView
        val visibility = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (decorFitsSystemWindows) visibility and flags.inv() else visibility or flags
    }
}
