// Stands in for Flutter's ActivityPluginBinding: the activity, and its result listeners that it dispatches to.
package io.flutter.embedding.engine

import android.app.Activity
import android.content.Intent
import x9.ActivityResultListener
import x9.RequestPermissionsResultListener

class ActivityPluginBinding(@JvmField val activity: Activity) {
    /**
     * These are lists, so a listener added twice hears each result twice; Flutter keeps these
     * listeners in sets.
     */
    private val activityResultListeners = ArrayList<ActivityResultListener>()
    private val permissionResultListeners = ArrayList<RequestPermissionsResultListener>()

    fun getActivity(): Activity = activity

    fun addActivityResultListener(listener: ActivityResultListener) {
        activityResultListeners.add(listener)
    }

    fun addRequestPermissionsResultListener(listener: RequestPermissionsResultListener) {
        permissionResultListeners.add(listener)
    }

    /** Every listener hears the result; true when one of them handled it. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        var handled = false
        for (listener in ArrayList(activityResultListeners)) handled = listener.onActivityResult(requestCode, resultCode, data) || handled
        return handled
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        var handled = false
        for (listener in ArrayList(permissionResultListeners)) handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled
        return handled
    }
}
