// Stands in for Play services' upload session component: the first-open time.
package f5;

public final class SessionComponent extends UploadComponent {
    public final PreferenceValue firstOpenTime;

    public SessionComponent(UploadController uploader) {
        super(uploader);
        firstOpenTime = new PreferenceValue(((MeasurementScion) scion).preferences.preferences, "first_open_time");
    }
}
