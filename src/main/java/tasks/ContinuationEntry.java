/*
 * Record for a queued continuation: the executor it runs on, the step itself, and the new task
 * that continueWith returned to the caller.
 */
package tasks;

import java.util.concurrent.Executor;

public class ContinuationEntry {
    public final Executor executor;
    public final Continuation continuation;
    public final TaskImpl result;

    public ContinuationEntry(Executor executor, Continuation continuation, TaskImpl result) {
        this.executor = executor;
        this.continuation = continuation;
        this.result = result;
    }
}
