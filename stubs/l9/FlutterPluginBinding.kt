// Stands in for Flutter's FlutterPluginBinding: the application context (Y) and the messenger (Z).
package l9

import android.content.Context
import engine.EngineMessenger

class FlutterPluginBinding(@JvmField val Y: Context, @JvmField val Z: EngineMessenger)
