// Stands in for Flutter's FlutterPlugin: e is onAttachedToEngine, h is onDetachedFromEngine.
package t9

import l9.FlutterPluginBinding

interface FlutterPlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)

    fun onDetachedFromEngine(binding: FlutterPluginBinding)
}
