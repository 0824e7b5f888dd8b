// Stands in for Flutter's PluginRegistry.RequestPermissionsResultListener.
package x9

interface RequestPermissionsResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}
