/*
 * Unchecked base exception that carries the cause of a task's failure.
 */
package tasks;

public class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
