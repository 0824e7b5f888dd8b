// Stands in for ML Kit's barcode source: the values a detected barcode gives.
package scanner;

import android.graphics.Point;
import android.graphics.Rect;
import app.core.CompositeRecord;
import barcodeinfo.GeoPoint;
import barcodeinfo.LicenseInfo;
import barcodeinfo.Email;
import barcodeinfo.Phone;
import details.DetailRecord;
import gms.TextPair;
import model.ContactInfo;

public interface BarcodeSource {
    Phone getPhone();

    LicenseInfo getDriverLicense();

    String getDisplayName();

    int getFormat();

    TextPair getUrl();

    Rect getBounds();

    byte[] getBytes();

    String getRawValue();

    DetailRecord getCalendarEvent();

    Point[] getCornerPoints();

    Email getEmail();

    GeoPoint getGeoPoint();

    TextPair getSms();

    CompositeRecord getWifi();

    ContactInfo getContactInfo();

    int getValueType();
}
