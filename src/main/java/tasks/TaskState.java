/*
 * Adds the three ways to finish a task, all routed through one guarded finish.
 */
package tasks;

public abstract class TaskState extends TaskHandle {
    public void complete(Object value) {
        finish(value, null, false);
    }

    public void fail(Exception error) {
        finish(null, error, false);
    }

    public void cancel() {
        finish(null, null, true);
    }

    private void finish(Object value, Exception error, boolean cancel) {
        // The lock makes the done check and the writes atomic, so of two racing finishers only one
        // succeeds and the other throws.
        synchronized (this) {
            if (this.done) {
                throw new IllegalStateException("Task is already complete");
            }
            this.result = value;
            this.error = error;
            this.canceled = cancel;
            this.done = true;
        }
        // Called outside the lock, so entries are dispatched without holding this task's monitor.
        flushIfComplete();
    }
}
