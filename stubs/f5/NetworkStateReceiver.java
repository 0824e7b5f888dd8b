// Stands in for Play services' network-state receiver of the upload controller.
package f5;

public final class NetworkStateReceiver {
    public final UploadController uploader;

    public NetworkStateReceiver(UploadController uploader) {
        this.uploader = uploader;
    }
}
