/*
 * Pairs a failure callback with the executor that flushIfComplete hands it to once the task has
 * failed.
 */
package tasks;

import java.util.concurrent.Executor;

public final class FailureListenerEntry {
    public final Object lock = new Object();
    public final Executor executor;
    public FailureListener listener;

    public FailureListenerEntry(Executor executor, FailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
