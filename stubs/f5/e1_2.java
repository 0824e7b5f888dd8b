// Stands in for Play services' upload component that tracks app metadata.
package f5;

public final class e1_2 extends UploadComponent {
    public e1_2(k4_2 uploader) {
        super(uploader);
    }
}
