// Stands in for the app's native proxy core (com.follow.clash.core.Core): method callbacks, action calls, one event listener, traffic counters.
package com.follow.clash.core

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object Core {
    private val callbacks = ConcurrentHashMap<String, (Any?) -> Any?>()

    @Volatile
    @JvmField
    var eventListener: ((Any?) -> Any?)? = null

    @Volatile
    @JvmField
    var up = 0L

    @Volatile
    @JvmField
    var down = 0L

    /** Keeps [callback] for [method]; every string the core later reports on it goes there. */
    fun registerCallback(method: String?, callback: (Any?) -> Any?) {
        callbacks[method ?: ""] = callback
    }

    /** What the core reports on [method], as the native side would push it. */
    fun report(method: String, text: String) {
        callbacks[method]?.invoke(text)
    }

    /** Runs the action [method] on [body]; the core answers with the action and its data. */
    fun invokeWithCallback(method: String?, body: String?, callback: (Any?) -> Any?) {
        callback.invoke(JSONObject().put("method", method).put("data", body).toString())
    }

    fun setEventListener(listener: ((Any?) -> Any?)?) {
        eventListener = listener
    }

    fun getTraffic(onlyStatisticsProxy: Boolean): String =
        JSONObject().put("up", up).put("down", down).toString()
}
