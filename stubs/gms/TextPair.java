// Stands in for ML Kit's Barcode.UrlBookmark and Barcode.Sms values: two texts.
package gms;

public class TextPair {
    public final String first;
    public final String second;
    public final boolean flag;

    public TextPair(String first, String second, boolean flag) {
        this.first = first;
        this.second = second;
        this.flag = flag;
    }
}
