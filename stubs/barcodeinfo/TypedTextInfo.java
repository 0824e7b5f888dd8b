// Stands in for ML Kit's Barcode.Phone value: a number and its type.
package barcodeinfo;

public class TypedTextInfo {
    public final String text;
    public final int type;

    public TypedTextInfo(String text, int type) {
        this.text = text;
        this.type = type;
    }
}
