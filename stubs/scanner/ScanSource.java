// Stands in for ML Kit's barcode source: the values a detected barcode gives.
package scanner;

import android.graphics.Point;
import android.graphics.Rect;
import app.core.CompositeRecord;
import barcodeinfo.CalendarInfo;
import barcodeinfo.LicenseInfo;
import barcodeinfo.PhoneInfo;
import barcodeinfo.TypedTextInfo;
import details.DetailRecord;
import gms.TextPair;
import model.DataBundle;

public interface ScanSource {
    TypedTextInfo getTextRange();

    LicenseInfo getBarcodeInfo();

    String getDisplayName();

    int getFormat();

    TextPair getUrl();

    Rect getBounds();

    byte[] getBytes();

    String getRawValue();

    DetailRecord getStructuredContent();

    Point[] getCornerPoints();

    PhoneInfo getPhone();

    CalendarInfo getCalendarInfo();

    TextPair getEmailInfo();

    CompositeRecord getSensitiveContent();

    DataBundle getContactInfo();

    int getCount();
}
