// Stands in for Flutter's engine plugin registry: attaches each plugin to the engine and, if aware, to the activity.
package io.flutter.embedding.engine

import l9.FlutterPluginBinding
import t9.FlutterPlugin

class PluginRegistry(private val engine: FlutterEngine) {
    private val plugins = LinkedHashMap<Class<*>, FlutterPlugin>()

    fun add(plugin: FlutterPlugin) {
        if (plugins.containsKey(plugin.javaClass)) return
        plugins[plugin.javaClass] = plugin
        plugin.onAttachedToEngine(engine.pluginBinding)
        // Only activity awareness is handled here; Flutter also attaches service,
        // broadcast-receiver and content-provider aware plugins.
        val activityBinding = engine.activityBinding
        if (plugin is ActivityAware && activityBinding != null) plugin.onAttachedToActivity(activityBinding)
    }

    fun get(pluginClass: Class<*>): FlutterPlugin? = plugins[pluginClass]

    fun all(): Collection<FlutterPlugin> = plugins.values

    fun removeAll() {
        for (plugin in ArrayList(plugins.values)) {
            if (plugin is ActivityAware && engine.activityBinding != null) plugin.onDetachedFromActivity()
            plugin.onDetachedFromEngine(engine.pluginBinding)
        }
        plugins.clear()
    }
}
