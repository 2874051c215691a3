/*
 * Holds a level with a lock and a busy flag that callers share, copies the level to the shown
 * value on refresh, and completes a future with a request's three parts.
 */
package app.dispatch;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** Tracks a level of 1 or more; busy while a request is pending. */
public final class ValueTracker {
    public final Object lock = new Object();
    public final AtomicBoolean busy = new AtomicBoolean();
    public float level = 1.0f;
    public float shown = 1.0f;

    // Shows the tracked level, or the base level 1 on a reset.
    public void refresh(boolean reset) {
        this.shown = reset ? 1.0f : this.level;
    }

    public void deliver(BaseFuture target, Object request, Float level, Object options) {
        target.set(Arrays.asList(request, level, options));
    }
}
