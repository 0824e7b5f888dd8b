// Stands in for ML Kit's Barcode.Phone value: a number and its type.
package barcodeinfo;

public class Phone {
    public final String number;
    public final int type;

    public Phone(String number, int type) {
        this.number = number;
        this.type = type;
    }
}
