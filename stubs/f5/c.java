// Stands in for Play services' upload audit component.
package f5;

public final class c extends UploadComponent {
    public c(k4_2 uploader) {
        super(uploader);
    }
}
