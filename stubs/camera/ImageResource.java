// Stands in for CameraX's ImageProxy: an image that must be closed.
package camera;

public interface ImageResource extends AutoCloseable {
    @Override
    void close();
}
