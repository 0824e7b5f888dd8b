package app.core;

import android.os.Build;
import android.view.View;

import details.DetailRecord;

/**
 * A Wi-Fi value (name, encryption type, secret), a logging record with its event type, or the
 * sensitive-content channel's handler for a Flutter view.
 */
public final class CompositeRecord {
    public final String name;
    public final int type;
    public final String secret;
    public final DetailRecord record;
    public final View view;

    public CompositeRecord(String name, int type, String secret) {
        this.name = name;
        this.type = type;
        this.secret = secret;
        this.record = null;
        this.view = null;
    }

    public CompositeRecord(DetailRecord record, int type) {
        this.name = null;
        this.type = type;
        this.secret = null;
        this.record = record;
        this.view = null;
    }

    public CompositeRecord(View view, int type) {
        this.name = null;
        this.type = type;
        this.secret = null;
        this.record = null;
        this.view = view;
    }

    /** Content sensitivity exists from API 35; below it the view counts as automatic (0). */
    public int getContentSensitivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return View.CONTENT_SENSITIVITY_AUTO;
        }
        return view.getContentSensitivity();
    }

    public void setContentSensitivity(int contentSensitivity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM || view.getContentSensitivity() == contentSensitivity) {
            return;
        }
        view.setContentSensitivity(contentSensitivity);
        view.invalidate();
    }
}
