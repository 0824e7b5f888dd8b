// Stands in for Play services' upload-controller helper that tracks app metadata (made without initialization, so not a counted component).
package f5;

public final class AppMetadataHelper {
    public final UploadController uploader;

    public AppMetadataHelper(UploadController uploader) {
        this.uploader = uploader;
    }
}
