// Stands in for Flutter's FlutterEngine: its messenger (the Dart executor), its plugins and the attached activity.
package io.flutter.embedding.engine

import android.app.Activity
import android.content.Context
import engine.DartExecutor
import l9.FlutterPluginBinding

class FlutterEngine(context: Context) {
    @JvmField val dartExecutor = DartExecutor()
    @JvmField val pluginBinding = FlutterPluginBinding(context.applicationContext, dartExecutor)
    val plugins = PluginRegistry(this)
    var activityBinding: ActivityPluginBinding? = null
        private set

    /** Binds the activity and tells every activity-aware plugin, as FlutterActivity does. */
    fun attachToActivity(activity: Activity): ActivityPluginBinding {
        detachFromActivity()
        val binding = ActivityPluginBinding(activity)
        activityBinding = binding
        for (plugin in plugins.all()) if (plugin is ActivityAware) plugin.onAttachedToActivity(binding)
        return binding
    }

    fun detachFromActivity() {
        if (activityBinding == null) return
        for (plugin in plugins.all()) if (plugin is ActivityAware) plugin.onDetachedFromActivity()
        activityBinding = null
    }

    fun destroy() {
        detachFromActivity()
        plugins.removeAll()
    }
}
