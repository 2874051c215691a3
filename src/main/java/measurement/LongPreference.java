/*
 * Passes a preference store and key unchanged to the base long preference.
 */
package measurement;

import analytics.PreferenceStore;

public final class LongPreference extends analytics.LongPreference {
    public LongPreference(PreferenceStore store, String key) {
        super(store, key);
    }
}
