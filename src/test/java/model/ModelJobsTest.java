/*
 * Tests three things: a bounded dispatcher on the main looper, a camera handler thread that opens
 * a camera for a preview, and the counted close of a barcode model. Queued work runs only when a
 * looper is idled, so each test posts, idles and then asserts. The seen list collects values and
 * thrown exceptions in the order they arrive.
 */
package model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import background.BackgroundExecutor;
import barcode.BarcodeDetector;
import barcode.BarcodeScannerModel;
import camera.CameraHandlerThread;
import camera.CameraPreview;
import coroutine.TaskDispatcher;
import dispatcher.BoundedDispatcher;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import telemetry.EventCache;
import telemetry.TimingCache;
import vision.EventLogger;
import vision.EventUpload;

@RunWith(RobolectricTestRunner.class)
public class ModelJobsTest {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BoundedDispatcher bounded = new BoundedDispatcher(new TaskDispatcher(main), 1);
    private final List<Object> seen = new ArrayList<>();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runsQueueAndHandsFailuresToThreadHandler() {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
        RuntimeException boom = new RuntimeException("boom");
        // The task's exception goes to this thread's uncaught handler, which records it in seen;
        // finally restores the old handler so later tests don't inherit it.
        thread.setUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            bounded.dispatch(() -> seen.add("a"));
            bounded.dispatch(() -> { throw boom; });
            bounded.dispatch(() -> seen.add("c"));
            idle();
        } finally {
            thread.setUncaughtExceptionHandler(old);
        }
        // The failure lands between the other two entries, and the third task still runs.
        assertEquals(List.of("a", boom, "c"), seen);
    }

    @Test
    public void handsBackToBaseAfter16WhenItHasWork() {
        for (int i = 0; i < 20; i++) {
            int n = i;
            bounded.dispatch(() -> seen.add(n));
        }
        main.post(() -> seen.add("other"));
        idle();
        // Tasks 0 to 15 fill indexes 0 to 15, the other post runs at index 16, and tasks 16 to 19
        // follow at indexes 17 to 20.
        assertEquals("other", seen.get(16));
        assertEquals(21, seen.size());
        assertEquals(19, seen.get(20));
    }

    @Test
    public void handsOpenedCameraOrNullToPreview() {
        // Only camera id 0 is registered with the shadow, so opening id 1 finds nothing and the
        // preview gets null.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CameraPreview preview = new CameraPreview();
        CameraHandlerThread thread = new CameraHandlerThread(preview);
        thread.openCamera(0);
        // Idles the camera thread's looper and then the main one, so work that the open posts to
        // either has run.
        shadowOf(thread.getLooper()).idle();
        idle();
        assertEquals(0, preview.camera.cameraId);
        assertTrue(shadowOf(preview.camera.camera).isPreviewing());
        thread.openCamera(1);
        shadowOf(thread.getLooper()).idle();
        idle();
        assertNull(preview.camera);
        thread.quit();
    }

    @Test
    public void lastCloseReleasesAndLogs() throws Exception {
        BarcodeDetector detector = new BarcodeDetector();
        EventUpload upload = new EventUpload();
        BarcodeScannerModel model = new BarcodeScannerModel(detector, new EventLogger("scan", upload), 0b101, true);
        model.acquire();
        model.acquire();
        // TimingCache.entries is static; the first close clears it even though nothing is released
        // yet.
        TimingCache.entries.put("t", 1L);
        // The direct executor runs the listener inside this call, so seen already holds the null
        // result.
        model.close().addSuccessListener(Runnable::run, seen::add);
        assertEquals(1, seen.size());
        assertNull(seen.get(0));
        assertTrue(TimingCache.entries.isEmpty());
        assertFalse(detector.released);
        assertTrue(model.active.get());
        model.close();
        // Waits for an empty task on the background executor before the release is checked.
        BackgroundExecutor.INSTANCE.submit(() -> { }).get();
        assertTrue(detector.released && BarcodeScannerModel.closedOnce);
        assertFalse(model.active.get());
        // 0b101 has the bits worth 1 and 4, and these are logged as [1, 4].
        assertEquals(List.of("scan ON_DEVICE_BARCODE_CLOSE TYPE_THICK [1, 4]"), upload.sent);
        // A third close, after both acquires are used up, throws.
        assertThrows(IllegalStateException.class, model::close);
    }
}
