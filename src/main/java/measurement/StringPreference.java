/*
 * A string preference under one key, read and written through the store's preferences on each
 * call.
 */
package measurement;

import analytics.PreferenceStore;

public final class StringPreference {
    public final PreferenceStore store;
    public final String key;

    public StringPreference(PreferenceStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public String get() {
        // Returns null when the key is missing.
        return this.store.getPreferences().getString(this.key, null);
    }

    public void set(String value) {
        // SharedPreferences treats a null value as removing the key.
        this.store.getPreferences().edit().putString(this.key, value).apply();
    }
}
