/*
 * Listens for preference changes and passes those with IABTCF_ keys to the event manager's TCF
 * task.
 */
package measurement;

import android.content.SharedPreferences;

// Refreshes TCF consent soon after an IABTCF_ value changes.
public final class TcfPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final EventManager events;

    public TcfPreferenceListener(EventManager events) {
        this.events = events;
    }

    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Newer Android versions pass a null key when the file is cleared, and such a change is
        // ignored here.
        if (key != null && key.startsWith("IABTCF_")) {
            this.events.tcfTask.schedule(500L);
        }
    }
}
