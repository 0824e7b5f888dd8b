package app.core;

import android.content.ContentValues;
import android.os.Bundle;

import app.platform.PlatformDispatcher;
import f5.UploadController;

/** Logs an event on the upload worker: stores it as a raw event of the app it names. */
public final class LogEventTask implements Runnable {
    private final PlatformDispatcher dispatcher;
    private final String appId;
    private final String name;

    public LogEventTask(PlatformDispatcher dispatcher, String appId, String name, Bundle params) {
        this.dispatcher = dispatcher;
        this.appId = appId;
        this.name = name;
    }

    @Override
    public void run() {
        UploadController uploader = (UploadController) dispatcher.getTarget();
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", name);
        values.put("timestamp", System.currentTimeMillis());
        uploader.store.getDatabase().insert("raw_events", null, values);
    }
}
