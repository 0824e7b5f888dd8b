// Stands in for Flutter's MethodCallHandler: what a channel hands each incoming call to.
package app.input

import calls.MethodCall
import results.CallResult

interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, result: CallResult)
}
