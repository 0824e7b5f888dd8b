// Stands in for Flutter's MethodChannel.Result: the one reply a handler gives to a call.
package results

interface CallResult {
    fun success(result: Any?)

    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

    fun notImplemented()
}
