// Stands in for the app's native proxy core (com.follow.clash.core.Core): method callbacks, action calls, one event listener, traffic counted from what passes through it.
package com.follow.clash.core

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object Core {
    private val callbacks = ConcurrentHashMap<String, (Any?) -> Any?>()

    @Volatile
    @JvmField
    var eventListener: ((Any?) -> Any?)? = null

    /** Bytes sent up (action bodies) and down (answers and reported texts) since the last getTraffic. */
    private var up = 0L
    private var down = 0L

    @Synchronized
    private fun count(sent: String?, received: String?) {
        up += sent?.toByteArray()?.size ?: 0
        down += received?.toByteArray()?.size ?: 0
    }

    /** Keeps [callback] for [method]; every string the core later reports on it goes there. */
    fun registerCallback(method: String?, callback: (Any?) -> Any?) {
        callbacks[method ?: ""] = callback
    }

    /** What the core reports on [method], as the native side would push it. */
    fun report(method: String, text: String) {
        callbacks[method]?.let { count(null, text); it.invoke(text) }
    }

    /** Runs the action [method] on [body]; the core answers with the action and its data. */
    fun invokeWithCallback(method: String?, body: String?, callback: (Any?) -> Any?) {
        val answer = JSONObject().put("method", method).put("data", body).toString()
        count(body, answer)
        callback.invoke(answer)
    }

    fun setEventListener(listener: ((Any?) -> Any?)?) {
        eventListener = listener
    }

    /** The bytes counted since the previous call, which starts the next count. */
    @Synchronized
    fun getTraffic(onlyStatisticsProxy: Boolean): String =
        JSONObject().put("up", up).put("down", down).toString().also { up = 0; down = 0 }
}
