package app.core;

import android.graphics.Point;

/** A detected barcode: its raw data, corners and the typed value its format carries (absent ones are null). */
public final class ScanResult {
    public String displayName;
    public String rawValue;
    public byte[] bytes;
    public int format;
    /** The value type. */
    public int valueType;
    public Point[] cornerPoints;
    /** A phone number. */
    public Phone phone;
    /** A driver licence. */
    public License driverLicense;
    /** A URL bookmark. */
    public Url url;
    /** An SMS: number and message. */
    public Sms sms;
    /** A geo point. */
    public GeoPoint geoPoint;
    /** An e-mail: type, address, subject and body. */
    public Email email;
    /** A Wi-Fi network. */
    public WiFi wifi;
    /** A calendar event. */
    public CalendarEvent calendarEvent;
    public Contact contactInfo;

    public static final class Phone {
        public String number;
        public int type;
    }

    public static final class License {
        public String documentType, firstName, middleName, lastName, gender, street, city, state, zip,
                licenseNumber, issueDate, expiryDate, birthDate, country;
    }

    public static final class Url {
        public String title, url;
    }

    public static final class Sms {
        public String first, second;
    }

    public static final class GeoPoint {
        public double lat, lng;
    }

    public static final class Email {
        public int type;
        public String address, subject, body;
    }

    public static final class WiFi {
        public String name;
        public int type;
        public String secret;
    }

    public static final class DateEntry {
        public String raw;
    }

    public static final class CalendarEvent {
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
        public Phone[] phones;
        public Email[] emails;
        public String[] urls;
        public Address[] addresses;
    }
}
