package app.vpn

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.core.TransportFactory

/** The app's one preference store, files/datastore/settings.preferences_pb. */
val Context.dataStore: DataStore<Preferences> by TransportFactory.create("settings", null, null, 6)
