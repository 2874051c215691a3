/*
 * Registers queued trigger URIs with the platform one at a time on the worker. processTriggerQueue
 * sets registeringTrigger and returns at once while it is true, so clearing it is left to the
 * handling of the outcome. triggerBackoff starts at 1.
 */
package analytics;

import app.dispatch2.DispatchRunnable;
import app.dispatch2.FutureResult;
import java.util.ArrayDeque;
import java.util.Deque;
import platform.TriggerPlatform;
import support.TriggerCallback;

public class TriggerManager extends Component {
    public final Object host;
    public boolean registeringTrigger;
    public int triggerBackoff = 1;
    private final Deque<TriggerUri> triggerQueue = new ArrayDeque<>();

    public TriggerManager(Object host) {
        super(host);
        this.host = host;
    }

    public Deque<TriggerUri> getTriggerQueue() {
        // Returns the live deque, so callers add to it directly; it is not synchronized.
        return this.triggerQueue;
    }

    // One at a time; the outcome comes back to the worker as DispatchRunnable kind 0.
    public void processTriggerQueue() {
        checkOnWorkerThread();
        TriggerUri trigger;
        // Returns without polling while a registration is in flight, so the next trigger stays at
        // the head.
        if (this.registeringTrigger || (trigger = this.triggerQueue.poll()) == null) {
            return;
        }
        this.registeringTrigger = true;
        FutureResult result = TriggerPlatform.register(trigger.uri);
        // The listener runs through the worker's post, so the outcome is handled on the worker.
        result.addListener(new DispatchRunnable(0, result, new TriggerCallback(this, trigger)), getWorker()::post);
    }
}
