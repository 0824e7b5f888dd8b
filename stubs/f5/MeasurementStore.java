// Stands in for Play services' measurement store: its SQLite database of raw events and trigger uris.
package f5;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public final class MeasurementStore extends UploadComponent {
    private final SQLiteOpenHelper helper;

    public MeasurementStore(UploadController uploader) {
        super(uploader);
        Context context = ((MeasurementScion) scion).context;
        helper = new SQLiteOpenHelper(context, "google_app_measurement.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE raw_events (app_id TEXT, name TEXT, timestamp INTEGER, elapsed_time INTEGER, data BLOB)");
                database.execSQL("CREATE TABLE trigger_uris (timestamp_millis INTEGER, uri TEXT, source INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Whether the database can be opened. */
    public boolean isDatabaseAvailable() {
        try {
            getDatabase();
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    /** Checks the schema; the stand-in's schema is made on creation. */
    public void checkSchema() {
    }

    @Override
    public void checkOnWorkerThread() {
        uploader.getWorker().checkOnWorkerThread();
    }
}
