// Stands in for Play services' upload alarm component.
package f5;

public final class a4_2 extends UploadComponent {
    public a4_2(k4_2 uploader) {
        super(uploader);
    }
}
