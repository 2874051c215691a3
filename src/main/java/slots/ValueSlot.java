/*
 * The field is volatile, so the owner sees the latest write from any thread.
 */
package slots;

import app.dispatch2.DispatchRunnable;
import java.util.concurrent.Executor;

/** A value set on its owner's executor and read by its owner. */
public final class ValueSlot {
    public volatile Object value;

    public void set(Executor executor, Object value) {
        // set writes nothing itself; the slot changes only when the executor runs the kind 13 job.
        executor.execute(new DispatchRunnable(13, this, value));
    }
}
