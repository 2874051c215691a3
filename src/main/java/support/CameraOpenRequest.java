/*
 * Every run posts exactly one result, possibly null, to the main thread.
 */
package support;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import app.dispatch2.DispatchRunnable;
import camera.CameraHandlerThread;

// Run on the camera thread: opens the camera and posts it (null if it cannot be opened) to the main thread's preview.
public final class CameraOpenRequest implements Runnable {
    public final CameraHandlerThread handlerThread;
    public final int cameraId;

    public CameraOpenRequest(CameraHandlerThread handlerThread, int cameraId) {
        this.handlerThread = handlerThread;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        Camera camera = null;
        try {
            // With one camera, id 1 is out of range, so no open is tried and null is posted.
            if (this.cameraId < Camera.getNumberOfCameras()) {
                camera = Camera.open(this.cameraId);
            }
        } catch (RuntimeException e) {
            // A RuntimeException from Camera.open is logged, and the camera stays null.
            Log.w("CameraOpenRequest", "Failed to open camera " + this.cameraId, e);
        }
        // Posted outside the try, so the main thread gets a result on every path.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(16, camera, this));
    }
}
