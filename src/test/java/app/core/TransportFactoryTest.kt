package app.core

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private val Context.transportStore by TransportFactory.create("transport", null, null, 6)

@RunWith(RobolectricTestRunner::class)
class TransportFactoryTest {
    @Test
    fun storesPreferencesInItsNamedFile() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        val key = booleanPreferencesKey("enabled")
        context.transportStore.edit { it[key] = true }
        assertEquals(true, context.transportStore.data.first()[key])
        assertTrue(File(context.filesDir, "datastore/transport.preferences_pb").exists())
    }
}
