// Stands in for Flutter's MethodChannel and BasicMessageChannel: a named channel on the messenger.
package channels

import app.input.StandardCodec
import calls.MethodCall
import engine.DartExecutor

class MessageChannel @JvmOverloads constructor(
    @JvmField val messenger: DartExecutor,
    @JvmField val name: String,
    @JvmField val codec: Any? = StandardCodec.INSTANCE,
    @JvmField val taskQueue: Any? = null,
    @JvmField val kind: Int = 21,
    @JvmField val flag: Boolean = false
) {
    @JvmField var handler: Any? = null

    /** Binds the handler to this channel's name on the messenger; null unbinds it. */
    fun setHandler(handler: Any?) {
        this.handler = handler
        if (handler == null) messenger.channels.remove(name) else messenger.channels[name] = this
    }

    /** A call to the Dart side: the messenger keeps it in sent. */
    fun invokeMethod(method: String, arguments: Any?) {
        messenger.sent.add(name to MethodCall(method, arguments))
    }
}
