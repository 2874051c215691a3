/*
 * Unchecked wrapper that getResult throws when a task failed, with the task's error as its cause.
 */
package tasks;

public final class ExecutionFailure extends TaskExecutionException {
    public ExecutionFailure(Throwable cause) {
        super(cause);
    }
}
