package app.core;

import details.DetailRecord;

/** A Wi-Fi value (name, encryption type, secret), or a logging record with its event type. */
public final class CompositeRecord {
    public final String name;
    public final int type;
    public final String secret;
    public final DetailRecord record;

    public CompositeRecord(String name, int type, String secret) {
        this.name = name;
        this.type = type;
        this.secret = secret;
        this.record = null;
    }

    public CompositeRecord(DetailRecord record, int type) {
        this.name = null;
        this.type = type;
        this.secret = null;
        this.record = record;
    }
}
