// Stands in for Play services' upload network component.
package f5;

public final class NetworkComponent extends UploadComponent {
    public final int kind;

    public NetworkComponent(UploadController uploader, int kind) {
        super(uploader);
        this.kind = kind;
    }
}
