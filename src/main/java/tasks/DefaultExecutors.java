/*
 * Holds one shared executor that runs work inline on the caller's thread.
 */
package tasks;

import executors.TaskExecutor;

public final class DefaultExecutors {
    // Runs each command at once on the calling thread.
    public static final TaskExecutor direct = Runnable::run;
}
