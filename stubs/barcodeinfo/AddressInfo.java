// Stands in for ML Kit's Barcode.Address value: type and address lines.
package barcodeinfo;

public class AddressInfo {
    public final int type;
    public final String[] lines;

    public AddressInfo(int type, String[] lines) {
        this.type = type;
        this.lines = lines;
    }
}
