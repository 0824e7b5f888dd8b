// Stands in for Flutter's PlatformViewsController2: the platform views by id and their parent views by id.
package io.flutter.plugin.platform

import android.util.SparseArray

class PlatformViewsController2 {
    @JvmField val platformViews = SparseArray<Any?>()
    @JvmField val platformViewParents = SparseArray<Any?>()
}
