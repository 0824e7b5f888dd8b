// Stands in for Flutter's ActivityAware: a plugin told when an activity attaches to the engine.
package io.flutter.embedding.engine

interface ActivityAware {
    fun onAttachedToActivity(binding: ActivityPluginBinding)

    fun onDetachedFromActivity()
}
