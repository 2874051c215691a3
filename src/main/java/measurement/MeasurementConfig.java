/*
 * Answers configuration questions from the app's manifest meta-data, a system property and flags.
 * Every read calls getMetadata afresh through the package manager, so if the package cannot be
 * found, every setting reads as unset.
 */
package measurement;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemProperties;
import service.ServiceHost;

public final class MeasurementConfig {
    public final Object runtime;
    // The app to debug, from a system property.
    public final String debugAppProperty = SystemProperties.get("debug.firebase.analytics.app");

    public MeasurementConfig(Object runtime) {
        this.runtime = runtime;
    }

    public Bundle getMetadata() {
        // runtime is held as Object and must be a MeasurementRuntime, or this cast throws
        // ClassCastException.
        Context context = ((MeasurementRuntime) this.runtime).context;
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Boolean getBooleanSetting(String key) {
        Bundle metadata = getMetadata();
        // Returns null when the key is missing, which keeps unset apart from an explicit false.
        return metadata == null || !metadata.containsKey(key) ? null : metadata.getBoolean(key);
    }

    // With strings, text counts too: "true" (any case) grants, any other text denies.
    public ConsentValue getConsentSetting(String key, boolean strings) {
        Bundle metadata = getMetadata();
        Object value = metadata == null ? null : metadata.get(key);
        // With strings, "TRUE" grants and "yes" denies; without it, or for other types or a
        // missing key, the result is ConsentValue.of(null).
        return ConsentValue.of(value instanceof Boolean ? (Boolean) value : strings && value instanceof String ? Boolean.valueOf((String) value) : null);
    }

    public long getVersion() {
        return 130000L;
    }

    public boolean hasDeferredCollection() {
        // Any value counts, so the key set to false still returns true.
        return getBooleanSetting("google_analytics_deferred_collection") != null;
    }

    public boolean isServiceSide() {
        // True only when the app's package equals ServiceHost.NAME's package.
        return ServiceHost.NAME.getPackageName().equals(((MeasurementRuntime) this.runtime).context.getPackageName());
    }

    public boolean isEnabled(String appId, Flags.Flag flag) {
        // A flag that resolves to null makes this unboxing throw NullPointerException.
        return (Boolean) flag.get(appId);
    }

    public String getString(String appId, Flags.Flag flag) {
        return (String) flag.get(appId);
    }
}
