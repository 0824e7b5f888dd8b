// Stands in for Play services' table of measurement flags (those the app's code reads).
package f5;

import app.fileflags.FileAndFlagHelper;

public final class MeasurementFlags {
    /** Minimum delay before the first upload after startup. */
    public static final MeasurementFlag minUploadDelayAfterStartup = new MeasurementFlag("measurement.sgtm.upload.min_delay_after_startup", 5000L, FileAndFlagHelper.kind8);
    public static final MeasurementFlag minUploadLatency = new MeasurementFlag("measurement.sgtm.upload.min_latency", 5000L, null);
    public static final MeasurementFlag batchUploadOnBackgrounded = new MeasurementFlag("measurement.sgtm.upload.batch_on_backgrounded", true, null);
    /** How long a deferred-attribution record stays valid. */
    public static final MeasurementFlag deferredAttributionCacheTtl = new MeasurementFlag("measurement.deferred_attribution.cache_ttl", 604800000L, null);
    /** Trigger uris older or newer than this are dropped; 0 keeps them all. */
    public static final MeasurementFlag staleDataDeletionInterval = new MeasurementFlag("measurement.upload.stale_data_deletion_interval", 86400000L, FileAndFlagHelper.kind10);
    public static final MeasurementFlag reconnectDelay = new MeasurementFlag("measurement.service.reconnect_delay", 5000L, null);

    private MeasurementFlags() {
    }
}
