// Stands in for Crashlytics' default settings transform: the default values, whatever the JSON says.
package p8;

import f7.Settings;

import org.json.JSONObject;

public final class DefaultSettingsJsonTransform implements f7.SettingsJsonTransform {
    public final int kind;

    public DefaultSettingsJsonTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public Settings buildFromJson(o9.CurrentTimeProvider clock, JSONObject json) {
        return new Settings(clock.getCurrentTimeMillis() + 3600 * 1000L, 0, 3600);
    }
}
