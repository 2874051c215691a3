/*
 * Step run with the finished task, which may return any value or throw any Exception.
 */
package tasks;

public interface Continuation {
    Object then(TaskHandle task) throws Exception;
}
