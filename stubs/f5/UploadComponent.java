// Stands in for Play services' upload-controller component base: counts created and initialized parts.
package f5;

public class UploadComponent extends h1_2 {
    public final k4_2 uploader;

    public UploadComponent(k4_2 uploader) {
        super(uploader.k0);
        this.uploader = uploader;
        uploader.r0++;
    }

    /** Initializes the component. */
    public void o() {
        initialized = true;
        uploader.q0++;
    }
}
