// Stands in for an AndroidX callback wrapper: runs the disposal of the handle it holds.
package androidx.lifecycle

import kotlinx.coroutines.DisposableHandle

class HandleDisposer(val target: Any?, val kind: Int) : () -> Unit {
    override fun invoke() {
        (target as DisposableHandle).dispose()
    }
}
