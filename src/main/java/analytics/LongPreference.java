/*
 * A long value kept under one key in the store's SharedPreferences; a missing key reads as 0.
 */
package analytics;

public class LongPreference {
    public final PreferenceStore store;
    public final String key;

    public LongPreference(PreferenceStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public long get() {
        return this.store.getPreferences().getLong(this.key, 0L);
    }

    public void set(long value) {
        // apply writes to disk in the background, but a following get already sees the new value.
        this.store.getPreferences().edit().putLong(this.key, value).apply();
    }
}
