// Stands in for Flutter's FlutterPluginBinding: the application context and the messenger.
package l9

import android.content.Context
import engine.DartExecutor

class FlutterPluginBinding(@JvmField val applicationContext: Context, @JvmField val binaryMessenger: DartExecutor)
