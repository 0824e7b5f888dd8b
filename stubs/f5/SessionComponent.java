// Stands in for Play services' upload session component: the first-open time.
package f5;

public final class SessionComponent extends UploadComponent {
    public final PreferenceValue g0;

    public SessionComponent(UploadController uploader) {
        super(uploader);
        g0 = new PreferenceValue(((MeasurementScion) scion).d0.preferences, "first_open_time");
    }
}
