// Stands in for Flutter's PlatformPlugin system-UI listener: tells the Dart side whether the system overlays are shown.
package io.flutter.plugin.platform

import android.view.View
import app.platform.PlatformPlugin
import channels.MessageChannel

class SystemUiChangeListener(@JvmField val platform: PlatformPlugin, @JvmField val view: View) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        view.post {
            val overlaysVisible = visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0
            (platform.platformChannel.method as MessageChannel?)?.invokeMethod("SystemChrome.systemUIChange", listOf(overlaysVisible))
        }
    }
}
