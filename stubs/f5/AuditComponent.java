// Stands in for Play services' upload audit component.
package f5;

public final class AuditComponent extends UploadComponent {
    public AuditComponent(UploadController uploader) {
        super(uploader);
    }
}
