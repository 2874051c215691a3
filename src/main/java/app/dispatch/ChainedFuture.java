/*
 * A future whose addCallback marks the callback's tracker busy before listening, so the tracker
 * stays busy from registration until the callback clears it.
 */
package app.dispatch;

import java.util.concurrent.Executor;

/** A future of a level, delivered to a ValueCallback (TaskRunner 0) once done. */
public final class ChainedFuture extends BaseFuture {
    public void addCallback(ValueCallback callback, Executor executor) {
        // Set before addListener, since a future that is already done may run the callback at
        // once.
        callback.tracker.busy.set(true);
        addListener(new TaskRunner(0, this, callback), executor);
    }
}
