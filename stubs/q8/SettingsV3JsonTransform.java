// Stands in for Crashlytics' settings transform for settings version 3.
package q8;

import f7.Settings;

import org.json.JSONObject;

public final class SettingsV3JsonTransform implements f7.SettingsJsonTransform {
    public final int kind;

    public SettingsV3JsonTransform(int kind) {
        this.kind = kind;
    }

    /** The cache duration defaults to an hour; without expires_at the settings expire after it. */
    @Override
    public Settings buildFromJson(o9.CurrentTimeProvider clock, JSONObject json) {
        int cacheDuration = json.optInt("cache_duration", 3600);
        long expiresAt = json.has("expires_at") ? json.optLong("expires_at")
                : clock.getCurrentTimeMillis() + cacheDuration * 1000L;
        return new Settings(expiresAt, json.optInt("settings_version", 0), cacheDuration);
    }
}
