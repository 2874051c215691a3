/*
 * Funnels tasks through a lock-free queue onto a TaskDispatcher and counts active runners so there
 * are never more than parallelism of them; each runner takes tasks through nextTask until the
 * queue empties, which frees its slot.
 */
package dispatcher;

import app.dispatch2.DispatchRunnable;
import coroutine.TaskDispatcher;
import java.util.concurrent.ConcurrentLinkedQueue;

// Runs queued tasks on its base with at most `parallelism` runners at a time.
public final class BoundedDispatcher {
    public final TaskDispatcher base;
    private final int parallelism;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    /**
     * Runners claimed and not yet released; read and changed only under this object's lock.
     */
    private int running;

    public BoundedDispatcher(TaskDispatcher base, int parallelism) {
        this.base = base;
        this.parallelism = parallelism;
    }

    public void dispatch(Runnable task) {
        this.queue.add(task);
        synchronized (this) {
            if (this.running >= this.parallelism) {
                return;
            }
            this.running++;
        }
        // The queue is first in, first out, so this runner may start an older task than the one
        // just added.
        Runnable first = nextTask();
        if (first != null) {
            this.base.dispatch(this, new DispatchRunnable(15, first, this));
        }
    }

    // The next queued task; null when the queue is empty, and then the caller's runner slot is freed.
    public Runnable nextTask() {
        while (true) {
            Runnable task = this.queue.poll();
            if (task != null) {
                return task;
            }
            // Rechecking under the lock covers a task added after the poll: with parallelism 1,
            // dispatch saw running at 1 and returned, so this runner must reclaim its slot and
            // loop to take it.
            synchronized (this) {
                this.running--;
                if (this.queue.isEmpty()) {
                    return null;
                }
                this.running++;
            }
        }
    }
}
