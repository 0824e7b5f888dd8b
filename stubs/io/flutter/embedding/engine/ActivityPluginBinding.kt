// Stands in for Flutter's ActivityPluginBinding: the activity, and its result listeners that it dispatches to.
package io.flutter.embedding.engine

import android.app.Activity
import android.content.Intent
import x9.p_2
import x9.q_2

class ActivityPluginBinding(@JvmField val activity: Activity) {
    private val activityResultListeners = ArrayList<p_2>()
    private val permissionResultListeners = ArrayList<q_2>()

    fun getActivity(): Activity = activity

    fun addActivityResultListener(listener: p_2) {
        activityResultListeners.add(listener)
    }

    fun addRequestPermissionsResultListener(listener: q_2) {
        permissionResultListeners.add(listener)
    }

    /** Every listener hears the result; true when one of them handled it. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        var handled = false
        for (listener in ArrayList(activityResultListeners)) handled = listener.d(requestCode, resultCode, data) || handled
        return handled
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        var handled = false
        for (listener in ArrayList(permissionResultListeners)) handled = listener.a(requestCode, permissions, grantResults) || handled
        return handled
    }
}
