/*
 * Pairs an opened camera with the id used to open it.
 */
package camera;

import android.hardware.Camera;

// An opened camera with the id it was opened under.
public final class CameraWrapper {
    public final Camera camera;
    public final int cameraId;

    public CameraWrapper(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }
}
