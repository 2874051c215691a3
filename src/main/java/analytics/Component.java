/*
 * Base class for runtime parts. Each part holds the runtime as an Object and casts it to
 * MeasurementRuntime on every access. A part counts itself on attach and must be initialized
 * exactly once before ensureReady passes.
 */
package analytics;

import measurement.MeasurementRuntime;
import measurement.Scheduler;

// A runtime part: attach() counts it in componentCount, initialize() in initializedCount.
public class Component {
    public final Object runtime;
    public boolean initialized;

    public Component(Object runtime) {
        this.runtime = runtime;
    }

    public MeasurementRuntime rt() {
        return (MeasurementRuntime) this.runtime;
    }

    public void attach() {
        rt().componentCount++;
    }

    /**
     * Calling this on a part whose attach already initializes it throws, because initialize runs a
     * second time.
     */
    public void attachEarly() {
        attach();
        initialize();
    }

    public void initialize() {
        // A second call throws, so the initialized counter counts each part only once.
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        rt().initializedCount.incrementAndGet();
        this.initialized = true;
    }

    public void ensureReady() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public Scheduler getWorker() {
        return rt().scheduler;
    }

    public void assertOnWorker() {
        getWorker().assertOnWorker();
    }

    public void checkOnWorkerThread() {
        assertOnWorker();
    }
}
