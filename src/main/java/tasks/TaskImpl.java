/*
 * Concrete task; setException is an alias for fail, called by ContinuationRunner.
 */
package tasks;

public final class TaskImpl extends TaskState {
    public void setException(Exception error) {
        fail(error);
    }
}
