// Stands in for ML Kit's Barcode.DriverLicense value.
package barcodeinfo;

import java.util.List;

public class LicenseInfo {
    /** documentType, firstName, middleName, lastName, gender, street, city, state, zip, licenseNumber, issueDate, expiryDate, birthDate, country. */
    public final List<String> fields;

    public LicenseInfo(String documentType, String firstName, String middleName, String lastName, String gender,
            String street, String city, String state, String zip, String licenseNumber, String issueDate,
            String expiryDate, String birthDate, String country) {
        this.fields = java.util.Arrays.asList(documentType, firstName, middleName, lastName, gender, street, city,
                state, zip, licenseNumber, issueDate, expiryDate, birthDate, country);
    }
}
