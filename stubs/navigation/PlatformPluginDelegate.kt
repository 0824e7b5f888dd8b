// Stands in for Flutter's PlatformPlugin.PlatformPluginDelegate, the host's predictive-back hook.
package navigation

interface PlatformPluginDelegate {
    fun setFrameworkHandlesBack(frameworkHandlesBack: Boolean)
}
