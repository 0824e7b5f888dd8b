// Stands in for Flutter's PluginRegistry.ActivityResultListener (d is onActivityResult).
package x9

import android.content.Intent

interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean
}
