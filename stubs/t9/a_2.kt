// Stands in for Flutter's FlutterPlugin: e is onAttachedToEngine, h is onDetachedFromEngine.
package t9

import l9.b_2

interface a_2 {
    fun e(binding: b_2)

    fun h(binding: b_2)
}
