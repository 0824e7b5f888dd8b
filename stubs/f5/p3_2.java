// Stands in for Play services' upload session component: the first-open time.
package f5;

public final class p3_2 extends UploadComponent {
    public final z0 g0;

    public p3_2(k4_2 uploader) {
        super(uploader);
        g0 = new z0(((m1_2) X).d0.preferences, "first_open_time");
    }
}
