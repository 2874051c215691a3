/*
 * Holds a barcode detector, an event logger, a format bit set and a flag, and closes by running a
 * dispatch step on the calling thread.
 */
package barcode;

import app.dispatch2.DispatchRunnable;
import model.RefCountedModel;
import tasks.TaskCompletion;
import tasks.TaskImpl;
import vision.EventLogger;

// A ref-counted barcode scanner over the on-device detector.
public final class BarcodeScannerModel extends RefCountedModel {
    public static volatile boolean closedOnce;
    public final BarcodeDetector detector;
    public final EventLogger logger;
    // The barcode formats asked for, one bit a format.
    public final int options;
    public final boolean thick;

    public BarcodeScannerModel(BarcodeDetector detector, EventLogger logger, int options, boolean thick) {
        this.detector = detector;
        this.logger = logger;
        this.options = options;
        this.thick = thick;
    }

    // Drops one reference; the task completes with null once the close is done.
    public TaskImpl close() {
        TaskCompletion completion = new TaskCompletion();
        // run() is called directly, so the close step starts on the caller's thread before the
        // task is returned.
        new DispatchRunnable(19, this, completion).run();
        return completion.task;
    }
}
