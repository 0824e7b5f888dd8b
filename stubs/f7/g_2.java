// Stands in for Crashlytics' SettingsJsonTransform: settings JSON to Settings.
package f7;

import org.json.JSONException;
import org.json.JSONObject;

public interface g_2 {
    d_2 d(o9.i_2 clock, JSONObject json) throws JSONException;
}
