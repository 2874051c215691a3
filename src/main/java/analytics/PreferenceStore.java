/*
 * Wraps the runtime's SharedPreferences, which must be assigned to preferences before use, and
 * reads session, consent and trigger data from them. The LongPreference fields read through
 * getPreferences, so they use whatever preferences holds at read time.
 */
package analytics;

import android.content.SharedPreferences;
import android.util.SparseArray;
import java.util.Map;
import measurement.ConsentSettings;

// The measurement preferences; measurement.PersistedState adds the startup's part.
public class PreferenceStore extends Component {
    public SharedPreferences preferences;
    public final LongPreference sessionId = new LongPreference(this, "session_id"), lastActivity = new LongPreference(this, "last_activity");

    public PreferenceStore(Object runtime) {
        super(runtime);
    }

    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    public ConsentSettings getConsent() {
        SharedPreferences prefs = getPreferences();
        // A missing source reads as 100, which ConsentSource lists as none.
        return new ConsentSettings(ConsentSettings.decode(prefs.getString("consent_settings", null)), prefs.getInt("consent_source", 100));
    }

    public boolean isSessionExpired(long now) {
        // Expires after 30 minutes without activity: with last activity 0, now 1800001 gives true
        // and now 1800000 gives false. With nothing stored, last activity is 0, so any real clock
        // time counts as expired.
        return now - this.lastActivity.get() > 1800000L;
    }

    // Registered triggers' timestamps, under "trigger_<source>".
    public SparseArray<Long> getTriggerTimestamps() {
        SparseArray<Long> timestamps = new SparseArray<>();
        for (Map.Entry<String, ?> entry : getPreferences().getAll().entrySet()) {
            if (entry.getKey().startsWith("trigger_")) {
                // Key "trigger_12" parses to source 12. The value must be stored as a long, and a
                // key with a non-numeric suffix throws NumberFormatException.
                timestamps.put(Integer.parseInt(entry.getKey().substring(8)), (Long) entry.getValue());
            }
        }
        return timestamps;
    }
}
