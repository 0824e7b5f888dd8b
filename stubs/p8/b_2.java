// Stands in for Crashlytics' default settings transform: the default values, whatever the JSON says.
package p8;

import f7.d_2;

import org.json.JSONObject;

public final class b_2 implements f7.g_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public d_2 d(o9.i_2 clock, JSONObject json) {
        return new d_2(clock.getCurrentTimeMillis() + 3600 * 1000L, 0, 3600);
    }
}
