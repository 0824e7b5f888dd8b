// Stands in for androidx.security-crypto's EncryptedSharedPreferences: names and values encrypted with Tink.
package i2

import android.content.SharedPreferences
import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.DeterministicAead

class EncryptedSharedPreferences(
    private val preferences: SharedPreferences,
    private val valueAead: Aead,
    private val keyDeterministicAead: DeterministicAead
) : SharedPreferences {
    /** The stored name of key: deterministic, so the same key always finds its entry. */
    private fun encryptKey(key: String): String =
        Base64.encodeToString(keyDeterministicAead.encryptDeterministically(key.toByteArray(), ByteArray(0)), Base64.NO_WRAP)

    override fun getString(key: String, defValue: String?): String? {
        val name = encryptKey(key)
        val stored = preferences.getString(name, null) ?: return defValue
        return String(valueAead.decrypt(Base64.decode(stored, Base64.NO_WRAP), name.toByteArray()))
    }

    override fun edit(): SharedPreferences.Editor = Editor(preferences.edit())

    /**
     * These members throw UnsupportedOperationException here; the AndroidX class implements them.
     */
    override fun contains(key: String): Boolean = throw UnsupportedOperationException()
    override fun getAll(): MutableMap<String, *> = throw UnsupportedOperationException()
    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? = throw UnsupportedOperationException()
    override fun getInt(key: String, defValue: Int): Int = throw UnsupportedOperationException()
    override fun getLong(key: String, defValue: Long): Long = throw UnsupportedOperationException()
    override fun getFloat(key: String, defValue: Float): Float = throw UnsupportedOperationException()
    override fun getBoolean(key: String, defValue: Boolean): Boolean = throw UnsupportedOperationException()
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) = throw UnsupportedOperationException()
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) = throw UnsupportedOperationException()

    private inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            val name = encryptKey(key)
            // A null value throws here, where AndroidX stores a null marker; the value is stored
            // as bare string bytes, without the type and length header AndroidX writes.
            editor.putString(name, Base64.encodeToString(valueAead.encrypt(value!!.toByteArray(), name.toByteArray()), Base64.NO_WRAP))
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            editor.remove(encryptKey(key))
            return this
        }

        override fun apply() = editor.apply()

        // commit and the members below throw here; AndroidX implements them.
        override fun commit(): Boolean = throw UnsupportedOperationException()
        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor = throw UnsupportedOperationException()
        override fun putInt(key: String, value: Int): SharedPreferences.Editor = throw UnsupportedOperationException()
        override fun putLong(key: String, value: Long): SharedPreferences.Editor = throw UnsupportedOperationException()
        override fun putFloat(key: String, value: Float): SharedPreferences.Editor = throw UnsupportedOperationException()
        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor = throw UnsupportedOperationException()
        override fun clear(): SharedPreferences.Editor = throw UnsupportedOperationException()
    }
}
