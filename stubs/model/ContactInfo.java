// Stands in for ML Kit's Barcode.ContactInfo value.
package model;

import details.DetailRecord;
import java.util.List;

/**
 * The lists are raw here, while ML Kit's are typed, so element types go unchecked.
 */
public class ContactInfo {
    public final DetailRecord name;
    public final String organization;
    public final String title;
    public final List phones;
    public final List emails;
    public final List urls;
    public final List addresses;
    public final int kind;

    public ContactInfo(DetailRecord name, String organization, String title, List phones, List emails, List urls,
            List addresses, int kind) {
        this.name = name;
        this.organization = organization;
        this.title = title;
        this.phones = phones;
        this.emails = emails;
        this.urls = urls;
        this.addresses = addresses;
        this.kind = kind;
    }
}
