// Stands in for Play services' network-state receiver of the upload controller.
package f5;

public final class x0_2 {
    public final k4_2 a;

    public x0_2(k4_2 uploader) {
        this.a = uploader;
    }
}
