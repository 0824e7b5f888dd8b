// Stands in for Crashlytics' settings transform for settings version 3.
package q8;

import f7.d_2;

import org.json.JSONObject;

public final class a_2 implements f7.g_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    /** The cache duration defaults to an hour; without expires_at the settings expire after it. */
    @Override
    public d_2 d(o9.i_2 clock, JSONObject json) {
        int cacheDuration = json.optInt("cache_duration", 3600);
        long expiresAt = json.has("expires_at") ? json.optLong("expires_at")
                : clock.getCurrentTimeMillis() + cacheDuration * 1000L;
        return new d_2(expiresAt, json.optInt("settings_version", 0), cacheDuration);
    }
}
