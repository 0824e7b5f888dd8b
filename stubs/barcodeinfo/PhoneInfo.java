// Stands in for ML Kit's Barcode.Email value: type, address, subject and body.
package barcodeinfo;

public class PhoneInfo {
    public final int type;
    public final String value;
    public final String label;
    public final String extra;

    public PhoneInfo(int type, String value, String label, String extra) {
        this.type = type;
        this.value = value;
        this.label = label;
        this.extra = extra;
    }
}
