/*
 * Passes the event manager, runtime and kind unchanged to DelayedRunnable, adding nothing.
 */
package measurement;

import analytics.DelayedRunnable;

public final class DelayedTask extends DelayedRunnable {
    public DelayedTask(EventManager events, Object runtime, int kind) {
        super(events, runtime, kind);
    }
}
