/*
 * Receives the outcome of registering one trigger for a TriggerManager: success stores the
 * trigger's timestamp in the host's preferences, and failure puts the trigger back for another
 * try.
 */
package support;

import analytics.DelayedRunnable;
import analytics.MeasurementHost;
import analytics.TriggerManager;
import analytics.TriggerUri;

// A registration's outcome (DispatchRunnable kind 0): success records the trigger's timestamp for
// its source; failure requeues it and fetches again (kind 7 retries the queue) after a doubling backoff.
public final class TriggerCallback {
    public final Object owner;
    public final Object trigger;

    public TriggerCallback(TriggerManager owner, TriggerUri trigger) {
        this.owner = owner;
        this.trigger = trigger;
    }

    public void onRegistered() {
        TriggerUri trigger = (TriggerUri) this.trigger;
        ((MeasurementHost) ((TriggerManager) this.owner).host).prefs.getPreferences().edit().putLong("trigger_" + trigger.source, trigger.timestamp).apply();
    }

    public void onFailure(Throwable error) {
        TriggerManager manager = (TriggerManager) this.owner;
        manager.registeringTrigger = false;
        // Put back at the head, so it is retried before triggers queued behind it.
        manager.getTriggerQueue().addFirst((TriggerUri) this.trigger);
        long delay = manager.triggerBackoff * 1000L;
        ((MeasurementHost) manager.host).log.warning.messageWithArgs(error, delay, "registerTrigger failed, retry in millis");
        // For example, a backoff of 8 waits 8000 ms and then becomes 16; from 32 on it is held at
        // 64, so waits stop growing at 64000 ms.
        manager.triggerBackoff = Math.min(manager.triggerBackoff * 2, 64);
        new DelayedRunnable(manager, manager.host, 0).schedule(delay);
    }
}
