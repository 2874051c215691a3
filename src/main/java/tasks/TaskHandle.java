/*
 * Holds a task's outcome and a queue of pending entries, and dispatches each entry once the
 * outcome is set. Adding an entry enqueues it and then calls flushIfComplete, and finishing the
 * task sets the outcome and calls the same method, so whichever happens last hands the entry out.
 * Entries are routed by their type and by the outcome, each onto its own executor.
 */
package tasks;

import app.dispatch.TaskRunner;
import app.dispatch2.DispatchRunnable;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/** A task's outcome and its listener entries, each handed to its executor once the task is done. */
public abstract class TaskHandle {
    public final Queue<Object> listeners = new ConcurrentLinkedQueue<>();
    /**
     * Volatile so the unlocked check in flushIfComplete sees a finish made on another thread; it
     * is written last, after result, error and canceled.
     */
    volatile boolean done;
    public boolean canceled;
    Object result;
    Exception error;

    // A failed task's result is its error, wrapped.
    public Object getResult() {
        // A canceled task has neither error nor result, so here it returns null rather than
        // throwing.
        if (this.error != null) {
            throw new ExecutionFailure(this.error);
        }
        return this.result;
    }

    public Exception getError() {
        return this.error;
    }

    public TaskHandle addSuccessListener(Executor executor, ResultListener listener) {
        return add(new ListenerEntry(executor, listener), this);
    }

    public TaskHandle addFailureListener(Executor executor, FailureListener listener) {
        return add(new FailureListenerEntry(executor, listener), this);
    }

    /**
     * The entry runs on any outcome, because flushIfComplete sends a ContinuationEntry whatever
     * the error or cancel state; the new task is returned, not this one.
     */
    public TaskHandle continueWith(Executor executor, Continuation continuation) {
        TaskImpl next = new TaskImpl();
        return add(new ContinuationEntry(executor, continuation, next), next);
    }

    // The continuation returns a task, which the returned task follows.
    public TaskHandle continueWithTask(Executor executor, Continuation continuation) {
        TaskImpl next = new TaskImpl();
        return add(new ContinuationRunner(executor, continuation, next), next);
    }

    /**
     * The entry is enqueued before the done check, so if completion lands between the two steps,
     * the finishing thread's flush still polls it.
     */
    private TaskHandle add(Object entry, TaskHandle returned) {
        this.listeners.add(entry);
        flushIfComplete();
        return returned;
    }

    // poll() hands each entry out once, even when adding and finishing race.
    public void flushIfComplete() {
        if (!this.done) {
            return;
        }
        for (Object entry; (entry = this.listeners.poll()) != null; ) {
            // ContinuationRunner is checked first because it is also a ContinuationEntry and would
            // otherwise fall into the next branch.
            if (entry instanceof ContinuationRunner runner) {
                runner.executor.execute(new DispatchRunnable(10, this, runner));
            } else if (entry instanceof ContinuationEntry continuation) {
                continuation.executor.execute(new TaskRunner(10, this, continuation));
            } else if (entry instanceof FailureListenerEntry failure && this.error != null) {
                failure.executor.execute(new TaskRunner(11, this, failure));
            } else if (entry instanceof ListenerEntry listener && this.error == null) {
                if (!this.canceled) {
                    listener.executor.execute(new DispatchRunnable(11, this, listener));
                } else if (listener.onCancel != null) {
                    listener.executor.execute(listener.onCancel::onCanceled);
                }
            }
        }
    }
}
