/*
 * A continuation entry that also listens for another task's outcome and copies it onto result: a
 * value completes it, a failure fails it, a cancel cancels it.
 */
package tasks;

import java.util.concurrent.Executor;

/** A continuation whose task, once returned, passes its outcome on to result. */
public final class ContinuationRunner extends ContinuationEntry implements ResultListener, FailureListener, CancelListener {
    public ContinuationRunner(Executor executor, Continuation continuation, TaskImpl result) {
        super(executor, continuation, result);
    }

    /**
     * Each forward finishes result once, so a second outcome for the same result throws
     * IllegalStateException from TaskState.
     */
    public void onResult(Object value) {
        this.result.complete(value);
    }

    public void onFailure(Exception error) {
        this.result.setException(error);
    }

    public void onCanceled() {
        this.result.cancel();
    }
}
