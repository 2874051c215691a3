/*
 * Holds a value that is handed to a receiver by a job on an executor.
 */
package support;

import app.dispatch2.DispatchRunnable;
import java.util.concurrent.Executor;
import state.ValueReceiver;

/** A value waiting to be delivered; null while there is none. */
public final class PendingValue {
    public volatile Object value;

    /** Delivers the value, if there is one by then, to the receiver on the executor. */
    public void deliver(Executor executor, ValueReceiver receiver) {
        // Only queues the kind 17 job with this holder and the receiver, so it returns before
        // anything is delivered.
        executor.execute(new DispatchRunnable(17, this, receiver));
    }
}
