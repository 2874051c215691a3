/*
 * Queued success or cancel callback with its executor; each constructor sets one of the two
 * callbacks and leaves the other null.
 */
package tasks;

import java.util.concurrent.Executor;

public final class ListenerEntry {
    public final Object lock = new Object();
    public final Executor executor;
    public ResultListener listener;
    /**
     * Run instead of listener when the task was canceled; if it is null, a canceled task drops the
     * entry.
     */
    public CancelListener onCancel;

    public ListenerEntry(Executor executor, ResultListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerEntry(Executor executor, CancelListener onCancel) {
        this.executor = executor;
        this.onCancel = onCancel;
    }
}
