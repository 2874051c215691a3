/*
 * Defers work for an EventManager. schedule records the start time and posts a DispatchRunnable to
 * the main looper, which calls execute once the delay has passed. execute casts the component to
 * EventManager and picks the work by kind.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;
import app.dispatch2.DispatchRunnable;
import measurement.EventManager;
import platform.TriggerPlatform;

// An EventManager's delayed work, run by DispatchRunnable kind 1: kind 0 fetches trigger URIs,
// kind 2 refreshes TCF consent.
public class DelayedRunnable {
    public final Component component;
    public final Object host;
    public final int kind;
    public volatile long scheduledTime;

    public DelayedRunnable(Component component, Object host, int kind) {
        this.component = component;
        this.host = host;
        this.kind = kind;
    }

    public void schedule(long delay) {
        // Set before posting, so it marks when the delay started; the host must be a
        // MeasurementHost.
        this.scheduledTime = ((MeasurementHost) this.host).clock.millis();
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(1, this.component, this), delay);
    }

    public void execute() {
        EventManager events = (EventManager) this.component;
        if (this.kind == 2) {
            events.refreshTcf();
            return;
        }
        // Any kind other than 2 takes this path.
        new DispatchRunnable(7, events, TriggerPlatform.fetch()).run();
    }
}
