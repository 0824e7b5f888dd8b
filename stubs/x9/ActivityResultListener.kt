// Stands in for Flutter's PluginRegistry.ActivityResultListener.
package x9

import android.content.Intent

interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean
}
