// Stands in for Flutter's FlutterPlugin.
package t9

import l9.FlutterPluginBinding

interface FlutterPlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)

    fun onDetachedFromEngine(binding: FlutterPluginBinding)
}
