/*
 * A minimal one-shot future. set stores the value and marks it done under the lock, then runs the
 * waiting listeners outside the lock. Failures are stored as FutureFailure values, and get blocks
 * until done before unwrapping through FutureUtils.
 */
package app.dispatch;

import futures.FutureUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** A future set once, to a value or a FutureFailure; listeners run once it is done. */
public class BaseFuture {
    public volatile Object value;
    private volatile boolean done;
    private List<Runnable> listeners = new ArrayList<>();

    public boolean isDone() {
        return this.done;
    }

    public boolean set(Object value) {
        List<Runnable> waiting;
        synchronized (this) {
            if (this.done) {
                return false;
            }
            // value is written before done, and both are volatile, so a reader that sees done also
            // sees value.
            this.value = value;
            this.done = true;
            waiting = this.listeners;
            // Clearing the list hands it off; addListener appends only while not done, under the
            // same lock.
            this.listeners = null;
            notifyAll();
        }
        // Listeners run on the thread that calls set, and each one passes its work to its own
        // executor.
        for (Runnable listener : waiting) {
            listener.run();
        }
        return true;
    }

    public boolean setException(Throwable error) {
        return set(new FutureFailure(error));
    }

    /**
     * interrupt is ignored: cancelling just fails the future with a CancellationException, and it
     * returns false if the future is already done.
     */
    public boolean cancel(boolean interrupt) {
        return setException(new CancellationException("Task was cancelled."));
    }

    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (!this.done) {
                this.listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        // Already done, so the listener goes to the executor at once.
        executor.execute(listener);
    }

    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (!this.done) {
            // wait releases the lock, and set's notifyAll wakes it.
            wait();
        }
        return FutureUtils.getDone(this);
    }
}
