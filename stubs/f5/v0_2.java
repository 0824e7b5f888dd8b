// Stands in for Play services' upload network component.
package f5;

public final class v0_2 extends UploadComponent {
    public final int kind;

    public v0_2(k4_2 uploader, int kind) {
        super(uploader);
        this.kind = kind;
    }
}
