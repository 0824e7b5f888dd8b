package app.core;

import android.util.Log;

/** One zoom request of a AutoZoomController: the event that asked for it and what it carries. */
public final class ZoomRequest {
    public final AutoZoomController controller;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public ZoomRequest(AutoZoomController controller, Object primary, Object secondary, Object tertiary) {
        this.controller = controller;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /** A failed zoom is logged; busy stays set. */
    public void onFailure(Throwable error) {
        Log.e("AutoZoom", "Zoom request " + primary + " failed", error);
    }
}
