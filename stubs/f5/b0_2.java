// Stands in for Play services' table of measurement flags (those the app's code reads).
package f5;

import app.fileflags.FileAndFlagHelper;

public final class b0_2 {
    /** Minimum delay before the first upload after startup. */
    public static final a0_2 D = new a0_2("measurement.sgtm.upload.min_delay_after_startup", 5000L, FileAndFlagHelper.kind8);
    public static final a0_2 E = new a0_2("measurement.sgtm.upload.min_latency", 5000L, null);
    public static final a0_2 N0 = new a0_2("measurement.sgtm.upload.batch_on_backgrounded", true, null);
    /** How long a deferred-attribution record stays valid. */
    public static final a0_2 i0 = new a0_2("measurement.deferred_attribution.cache_ttl", 604800000L, null);
    /** Trigger uris older or newer than this are dropped; 0 keeps them all. */
    public static final a0_2 u0 = new a0_2("measurement.upload.stale_data_deletion_interval", 86400000L, FileAndFlagHelper.kind10);
    public static final a0_2 reconnectDelay = new a0_2("measurement.service.reconnect_delay", 5000L, null);

    private b0_2() {
    }
}
