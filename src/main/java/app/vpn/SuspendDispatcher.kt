package app.vpn

import android.content.Intent
import androidx.datastore.preferences.core.Preferences
import com.follow.clash.service.models.NotificationParams
import kotlinx.coroutines.flow.FlowCollector
import l1.State
import l1.Data
import l1.UnInitialized
import l1.Final
import l1.ReadException

// Each caseIndex is a separate flow collector; the result is passed on to the delegate.
class SuspendDispatcher(val delegate: FlowCollector<Any?>, val caseIndex: Int) : FlowCollector<Any?> {
    /**
     * caseIndex is fixed at construction and picks one mapping for every emitted value.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                // Only the key set is forwarded. Stored values are dropped.
                val keys = (value as Preferences).asMap().keys
                delegate.emit(keys)
            }
            1 -> {
                // Null values are skipped rather than forwarded.
                if (value != null) {
                    delegate.emit(value)
                }
            }
            2 -> {
                // A ReadException state rethrows its readException, only Data forwards a value, and Final or
                // UnInitialized fail as unexpected.
                when (val state = value as State) {
                    is ReadException -> throw state.readException
                    is Data -> {
                        delegate.emit(state.value)
                    }
                    is Final, is UnInitialized -> {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: " + "https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    else -> {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            3 -> {
                val pair = value as Pair<*, *>
                val params = pair.first as NotificationParams?
                val screenOn = pair.second as Boolean
                // The whole pair is forwarded, and only when a NotificationParams is present and the flag
                // is true.
                if (params != null && screenOn) {
                    delegate.emit(value)
                }
            }
            4 -> {
                // Only SCREEN_ON maps to true. Every other action, including SCREEN_OFF, maps to
                // false.
                val isScreenOn = (value as Intent).action == Intent.ACTION_SCREEN_ON
                delegate.emit(isScreenOn)
            }
            else -> {
                val isScreenOn = (value as Intent).action == Intent.ACTION_SCREEN_ON
                delegate.emit(isScreenOn)
            }
        }
    }
}
