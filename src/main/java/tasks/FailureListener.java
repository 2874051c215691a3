/*
 * Callback handed a failed task's error, run only when that error is set.
 */
package tasks;

public interface FailureListener {
    void onFailure(Exception error);
}
