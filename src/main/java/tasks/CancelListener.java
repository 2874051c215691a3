/*
 * Callback run when a task is canceled, handed to its entry's executor.
 */
package tasks;

public interface CancelListener {
    void onCanceled();
}
