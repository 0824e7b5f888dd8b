// Stands in for Play services' upload-controller component base: counts created and initialized parts.
package f5;

public class UploadComponent extends MeasurementComponent {
    public final UploadController uploader;

    public UploadComponent(UploadController uploader) {
        super(uploader.scion);
        this.uploader = uploader;
        uploader.createdComponentCount++;
    }

    /** Initializes the component. */
    public void initialize() {
        initialized = true;
        uploader.initializedComponentCount++;
    }
}
