/*
 * Preference-backed runtime state: typed preferences under fixed keys, the in-memory queue of
 * events for the service, and flags the startup and event manager read.
 */
package measurement;

import analytics.PreferenceStore;
import android.content.Context;
import android.content.SharedPreferences;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PersistedState extends PreferenceStore {
    public boolean hasBeenOpened;
    public StateMonitor monitor;
    /**
     * Each of these reads and writes this store's preferences on every call and caches nothing.
     */
    public final StringPreference appInstanceId = new StringPreference(this, "app_instance_id"),
            deferredPayload = new StringPreference(this, "deferred_consent_payload"), featureRollouts = new StringPreference(this, "feature_rollouts");
    public final LongPreference firstOpenTime = new LongPreference(this, "first_open_time");
    public final LocalStore cachedEvents = new LocalStore();
    public final AtomicBoolean startupComplete = new AtomicBoolean();

    public PersistedState(MeasurementRuntime runtime) {
        super(runtime);
    }

    // Where a consent tool writes TCF data.
    public SharedPreferences getDefaultPreferences() {
        Context context = rt().context;
        // This is the file name Android uses for an app's default shared preferences, so values
        // other app code writes there are visible here.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void setDeferredCollection(boolean deferred) {
        getPreferences().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }
}
