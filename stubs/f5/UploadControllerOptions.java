// Stands in for Play services' upload-controller options.
package f5;

public final class UploadControllerOptions {
}
