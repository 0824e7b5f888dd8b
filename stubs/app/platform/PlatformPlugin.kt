// Stands in for Flutter's PlatformPlugin: applies the platform channel's system-chrome requests to the host activity.
package app.platform

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import calls.MethodCall
import navigation.PlatformPluginDelegate
import systemchannels.Brightness
import systemchannels.SystemChromeStyle

class PlatformPlugin(
    @JvmField val activity: Activity,
    @JvmField val platformChannel: MethodCall,
    @JvmField val backHandler: PlatformPluginDelegate?
) {
    /** The system UI visibility flags to apply; at first the content is laid out behind stable bars. */
    @JvmField var enabledOverlays = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    @JvmField var edgeToEdge = false
    @JvmField var currentTheme: SystemChromeStyle? = null

    /** Applies the stored flags again, then the stored style if there is one. */
    fun restoreSystemUiOverlays() {
        activity.window.decorView.systemUiVisibility = enabledOverlays
        currentTheme?.let { setSystemUiOverlayStyle(it) }
    }

    /** Applies each value the style sets to the window (null ones are left alone) and stores the style. */
    fun setSystemUiOverlayStyle(style: SystemChromeStyle) {
        val window = activity.window
        val decorView = window.decorView
        if (Build.VERSION.SDK_INT < 30) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // Dark icons are drawn on "light" bars.
        style.statusBarIconBrightness?.let {
            decorView.systemUiVisibility = withFlag(decorView.systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, it == Brightness.DARK)
        }
        style.statusBarColor?.let { window.statusBarColor = it }
        if (Build.VERSION.SDK_INT >= 29) {
            style.systemStatusBarContrastEnforced?.let { window.isStatusBarContrastEnforced = it }
        }
        style.systemNavigationBarIconBrightness?.let {
            decorView.systemUiVisibility = withFlag(decorView.systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, it == Brightness.DARK)
        }
        style.systemNavigationBarColor?.let { window.navigationBarColor = it }
        style.systemNavigationBarDividerColor?.let { window.navigationBarDividerColor = it }
        if (Build.VERSION.SDK_INT >= 29) {
            style.systemNavigationBarContrastEnforced?.let { window.isNavigationBarContrastEnforced = it }
        }
        currentTheme = style
    }

    private fun withFlag(flags: Int, flag: Int, set: Boolean): Int = if (set) flags or flag else flags and flag.inv()
}
