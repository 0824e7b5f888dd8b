// Stands in for Play services' upload-controller helper that tracks app metadata (made without initialization, so not a counted component).
package f5;

public final class e1_2 {
    public final k4_2 uploader;

    public e1_2(k4_2 uploader) {
        this.uploader = uploader;
    }
}
