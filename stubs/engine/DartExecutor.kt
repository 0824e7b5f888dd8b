// Stands in for Flutter's DartExecutor (BinaryMessenger); its send plays the Dart side of a channel.
package engine

import android.util.Log
import app.input.MethodCallHandler
import calls.MethodCall
import channels.MessageChannel
import results.CallResult

class DartExecutor {
    @JvmField val channels = HashMap<String, MessageChannel>()
    @JvmField val sent = ArrayList<Pair<String, MethodCall>>()

    /**
     * Hands the call to the channel's handler; an unbound channel answers notImplemented. A handler
     * that throws answers an error, or has the exception logged when it already replied.
     */
    fun dispatch(name: String, call: MethodCall, result: CallResult): Boolean {
        val handler = channels[name]?.handler as MethodCallHandler?
        if (handler == null) {
            result.notImplemented()
            return false
        }
        try {
            handler.onMethodCall(call, result)
        } catch (e: RuntimeException) {
            if (result is Reply && result.replied) Log.e("DartMessenger", "Uncaught exception in binary message listener", e)
            else result.error("error", e.message, Log.getStackTraceString(e))
        }
        return true
    }

    /** Sends method(arguments) on the channel, as the Dart side does, and returns its reply. */
    fun send(name: String, method: String, arguments: Any?): Reply = Reply().also { dispatch(name, MethodCall(method, arguments), it) }

    /** What the Dart side gets back: [result], [code, message, details], or null when not implemented. */
    class Reply : CallResult {
        @JvmField var replied = false
        @JvmField var envelope: List<Any?>? = null

        override fun success(result: Any?) = answer(listOf(result))

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            answer(listOf(errorCode, errorMessage, errorDetails))

        override fun notImplemented() = answer(null)

        private fun answer(envelope: List<Any?>?) {
            check(!replied) { "Reply already submitted" }
            this.envelope = envelope
            replied = true
        }
    }
}
