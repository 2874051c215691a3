/*
 * Producer-side wrapper that owns a fresh task; complete and setResult do the same thing, and any
 * second finish call throws IllegalStateException.
 */
package tasks;

/** The writing side of a task. */
public final class TaskCompletion {
    public final TaskImpl task = new TaskImpl();

    public void complete(Object value) {
        this.task.complete(value);
    }

    public void setResult(Object value) {
        complete(value);
    }

    public void fail(Exception error) {
        this.task.fail(error);
    }
}
