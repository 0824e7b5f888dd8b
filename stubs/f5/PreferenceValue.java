// Stands in for Play services' measurement preference: one value in the measurement SharedPreferences.
package f5;

import android.content.SharedPreferences;

public final class PreferenceValue {
    private final SharedPreferences preferences;
    private final String key;

    public PreferenceValue(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public long getLong() {
        return preferences.getLong(key, 0L);
    }

    public void set(long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void set(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void set(String value) {
        preferences.edit().putString(key, value).apply();
    }
}
