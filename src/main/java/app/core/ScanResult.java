package app.core;

import android.graphics.Point;

/** A detected barcode: its raw data, corners and the typed value its format carries (absent ones are null). */
public final class ScanResult {
    public String displayName;
    public String rawValue;
    public byte[] bytes;
    public int format;
    /** The value type. */
    public int count;
    public Point[] cornerPoints;
    /** A phone number. */
    public TextEntry textRange;
    /** A driver licence. */
    public License barcodeInfo;
    /** A URL bookmark. */
    public Url url;
    /** An SMS: number and message. */
    public TextTwin emailInfo;
    /** A geo point. */
    public Coordinates calendarInfo;
    /** An e-mail: type, address, subject and body. */
    public PhoneEntry phone;
    /** A Wi-Fi network. */
    public Secret sensitiveContent;
    /** A calendar event. */
    public Event structuredContent;
    public Contact contactInfo;

    public static final class TextEntry {
        public String text;
        public int type;
    }

    public static final class License {
        public String documentType, firstName, middleName, lastName, gender, street, city, state, zip,
                licenseNumber, issueDate, expiryDate, birthDate, country;
    }

    public static final class Url {
        public String title, url;
    }

    public static final class TextTwin {
        public String first, second;
    }

    public static final class Coordinates {
        public double first, second;
    }

    public static final class PhoneEntry {
        public int type;
        public String value, label, extra;
    }

    public static final class Secret {
        public String name;
        public int type;
        public String secret;
    }

    public static final class DateEntry {
        public String raw;
    }

    public static final class Event {
        public String summary, description, location, organizer, status;
        public DateEntry start, end;
    }

    public static final class Name {
        public String formatted, prefix, first, middle, last, suffix, pronunciation;
    }

    public static final class Address {
        public int type;
        public String[] lines;
    }

    public static final class Contact {
        public Name name;
        public String organization, title;
        public TextEntry[] textEntries;
        public PhoneEntry[] phoneEntries;
        public String[] urls;
        public Address[] addresses;
    }
}
