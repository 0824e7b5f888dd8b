// Stands in for CameraX's ImageProxy: an image that must be closed.
package camera;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();
}
