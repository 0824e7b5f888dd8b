// Stands in for Flutter's MethodCallHandler: what a channel hands each incoming call to.
package app.input

import calls.CallInfo
import results.CallResult

interface ComponentFactory {
    fun onMethodCall(call: CallInfo, result: CallResult)
}
