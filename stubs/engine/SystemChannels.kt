// Stands in for the part of Flutter's FlutterEngine and FlutterActivity that sets up the system channels and their plugins.
package engine

import android.app.Activity
import android.view.View
import app.core.CompositeRecord
import app.input.JsonCodec
import app.platform.PlatformPlugin
import app.platform.PlatformDispatcher
import calls.MethodCall
import channels.MessageChannel
import io.flutter.plugin.platform.PlatformViewsController2
import navigation.PlatformPluginDelegate
import platform.channel.ChannelDelegate
import platform.channel.PlatformChannelHandler
import registry.HandlerSlot
import systemchannels.RestorationChannel

/**
 * Built with the engine: each system channel is bound on [messenger] to its PlatformChannelHandler.
 * [attachToActivity] then adds the plugins that answer the calls, as FlutterActivity does.
 */
class SystemChannels(messenger: DartExecutor) {
    /** The platform channel: method is its channel, payload the attached PlatformDispatcher. */
    @JvmField val platform = MethodCall(MessageChannel(messenger, "flutter/platform", JsonCodec.INSTANCE, null, 21, false), null)
    @JvmField val mouseCursor = HandlerSlot(MessageChannel(messenger, "flutter/mousecursor"), null)
    // No restoration data comes from an engine here, so "get" is answered at once.
    @JvmField val restoration = RestorationChannel(false)
    @JvmField val sensitiveContent = HandlerSlot(MessageChannel(messenger, "flutter/sensitivecontent"), null)
    @JvmField val keyEvent = PlatformChannelHandler(messenger)
    @JvmField val spellCheck = PlatformChannelHandler(messenger, 26)
    @JvmField val platformViews = PlatformChannelHandler(messenger, 25)

    init {
        (platform.method as MessageChannel).setHandler(PlatformChannelHandler(platform, 22))
        (mouseCursor.channel as MessageChannel).setHandler(PlatformChannelHandler(mouseCursor, 21))
        MessageChannel(messenger, "flutter/restoration").setHandler(PlatformChannelHandler(restoration, 24))
        (sensitiveContent.channel as MessageChannel).setHandler(PlatformChannelHandler(sensitiveContent, 23))
        // The platform views controller serves the platform views channel once attached.
        platformViews.target = PlatformDispatcher(PlatformViewsController2(), 25)
    }

    /** Adds the platform, mouse-cursor and sensitive-content plugins for [activity] and its Flutter [view]. */
    fun attachToActivity(activity: Activity, view: View, backHandler: PlatformPluginDelegate?) {
        platform.payload = PlatformDispatcher(PlatformPlugin(activity, platform, backHandler), 22)
        mouseCursor.handler = ChannelDelegate(view, 21)
        sensitiveContent.handler = CompositeRecord(view, 23)
    }

}
