// Stands in for Crashlytics' SettingsJsonTransform: settings JSON to Settings.
package f7;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsJsonTransform {
    Settings buildFromJson(o9.CurrentTimeProvider clock, JSONObject json) throws JSONException;
}
