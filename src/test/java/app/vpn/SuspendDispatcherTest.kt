/*
 * Checks how SuspendDispatcher maps values emitted into a collector, choosing its behavior by the
 * integer case it is given.
 */
package app.vpn

import android.content.Intent
import com.follow.clash.service.models.NotificationParams
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import l1.Data
import l1.UnInitialized
import l1.ReadException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SuspendDispatcherTest {
    /**
     * Emits each value through a dispatcher that wraps a list-backed collector and returns
     * whatever reached the list.
     */
    private fun map(case: Int, vararg values: Any?): List<Any?> {
        val got = mutableListOf<Any?>()
        runBlocking { SuspendDispatcher(FlowCollector { got.add(it) }, case).let { c -> values.forEach { c.emit(it) } } }
        return got
    }

    @Test
    fun storeStatesGiveTheirDataOrFail() {
        // In case 2, Data yields its value, ReadException rethrows its IOException and
        // UnInitialized throws IllegalStateException.
        assertEquals(listOf("v"), map(2, Data("v", 1, 1)))
        assertThrows(IOException::class.java) { map(2, ReadException(IOException(), 1)) }
        assertThrows(IllegalStateException::class.java) { map(2, UnInitialized.INSTANCE) }
    }

    @Test
    fun notificationPairsNeedParamsAndScreenIntentsBecomeFlags() {
        val params = NotificationParams("t", "s", false)
        // Of these three pairs, only (params, true) comes through in case 3; case 4 turns
        // SCREEN_ON into true and SCREEN_OFF into false.
        assertEquals(listOf(params to true), map(3, null to true, params to true, params to false))
        assertEquals(listOf(true, false), map(4, Intent(Intent.ACTION_SCREEN_ON), Intent(Intent.ACTION_SCREEN_OFF)))
    }
}
