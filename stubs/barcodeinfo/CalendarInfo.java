// Stands in for ML Kit's Barcode.GeoPoint value: latitude and longitude.
package barcodeinfo;

public class CalendarInfo {
    public final double first;
    public final double second;

    public CalendarInfo(double first, double second) {
        this.first = first;
        this.second = second;
    }
}
