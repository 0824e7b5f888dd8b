// Stands in for Flutter's MethodCall: a method name and its arguments, as the Dart side sent them.
package calls

import org.json.JSONObject

class CallInfo(@JvmField var method: Any?, @JvmField var payload: Any?) {
    /** The argument under key: null without arguments, from a map or a JSON object, else not keyed. */
    fun argument(key: String): Any? = when (val arguments = payload) {
        null -> null
        is Map<*, *> -> arguments[key]
        is JSONObject -> arguments.opt(key)
        else -> throw ClassCastException()
    }
}
