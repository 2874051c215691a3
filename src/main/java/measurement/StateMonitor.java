/*
 * Keeps in monitor_start the time the current window began, and records a new start on
 * construction once the old window is over.
 */
package measurement;

import android.content.SharedPreferences;

// Watches the state in windows of the given length; a new one starts when the last has passed.
public final class StateMonitor {
    public StateMonitor(PersistedState storage, long interval) {
        SharedPreferences prefs = storage.getPreferences();
        long now = storage.rt().clock.millis();
        // With a day's interval, a missing start reads as 0, so the first monitor always records
        // now.
        if (now - prefs.getLong("monitor_start", 0L) >= interval) {
            prefs.edit().putLong("monitor_start", now).apply();
        }
    }
}
