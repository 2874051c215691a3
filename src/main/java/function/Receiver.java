/*
 * A value consumer that can also deliver a value on a given executor.
 */
package function;

import app.dispatch.TaskRunner;
import java.util.concurrent.Executor;

public interface Receiver {
    void accept(Object value);

    /** Hands the value to this receiver on the executor. */
    default void post(Executor executor, Object value) {
        executor.execute(new TaskRunner(15, this, value));
    }
}
