// Stands in for Play services' upload alarm component.
package f5;

public final class AlarmComponent extends UploadComponent {
    public AlarmComponent(UploadController uploader) {
        super(uploader);
    }
}
