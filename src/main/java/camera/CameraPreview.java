/*
 * Keeps the current camera wrapper and starts its preview when there is one.
 */
package camera;

// Shows the preview of the camera it is handed.
public final class CameraPreview {
    public CameraWrapper camera;

    // Keeps the wrapper and starts its preview; null (no camera) shows nothing.
    public void setupCameraPreview(CameraWrapper wrapper) {
        this.camera = wrapper;
        if (wrapper != null) {
            wrapper.camera.startPreview();
        }
    }
}
