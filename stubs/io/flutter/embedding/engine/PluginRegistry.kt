// Stands in for Flutter's engine plugin registry: attaches each plugin to the engine and, if aware, to the activity.
package io.flutter.embedding.engine

import l9.b_2
import t9.a_2

class PluginRegistry(private val engine: FlutterEngine) {
    private val plugins = LinkedHashMap<Class<*>, a_2>()

    fun add(plugin: a_2) {
        if (plugins.containsKey(plugin.javaClass)) return
        plugins[plugin.javaClass] = plugin
        plugin.e(engine.pluginBinding)
        val activityBinding = engine.activityBinding
        if (plugin is ActivityAware && activityBinding != null) plugin.onAttachedToActivity(activityBinding)
    }

    fun get(pluginClass: Class<*>): a_2? = plugins[pluginClass]

    fun all(): Collection<a_2> = plugins.values

    fun removeAll() {
        for (plugin in ArrayList(plugins.values)) {
            if (plugin is ActivityAware && engine.activityBinding != null) plugin.onDetachedFromActivity()
            plugin.h(engine.pluginBinding)
        }
        plugins.clear()
    }
}
