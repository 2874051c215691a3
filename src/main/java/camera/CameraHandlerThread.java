/*
 * A started handler thread that posts camera-open requests onto its own looper and keeps the
 * preview that should show the result.
 */
package camera;

import android.os.Handler;
import android.os.HandlerThread;
import support.CameraOpenRequest;

// Opens cameras off the main thread for its preview.
public final class CameraHandlerThread extends HandlerThread {
    public final CameraPreview preview;

    public CameraHandlerThread(CameraPreview preview) {
        super("CameraHandlerThread");
        this.preview = preview;
        // Starting the thread here makes getLooper ready for openCamera.
        start();
    }

    public void openCamera(int cameraId) {
        new Handler(getLooper()).post(new CameraOpenRequest(this, cameraId));
    }
}
