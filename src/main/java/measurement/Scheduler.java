/*
 * Runs posted jobs one at a time, in order, on one daemon thread, and lets components check that
 * they are on it.
 */
package measurement;

import analytics.Component;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The runtime's single worker thread.
public final class Scheduler extends Component {
    private volatile Thread thread;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(job -> {
        Thread thread = new Thread(job, "measurement-worker");
        thread.setDaemon(true);
        // The factory records its thread so assertOnWorker has something to compare against; as a
        // daemon it does not keep the JVM alive.
        return this.thread = thread;
    });

    public Scheduler(MeasurementRuntime runtime) {
        super(runtime);
    }

    public void assertOnWorker() {
        // Before the first post no thread exists, so this throws on every thread.
        if (Thread.currentThread() != this.thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void post(Runnable job) {
        this.executor.execute(job);
    }
}
