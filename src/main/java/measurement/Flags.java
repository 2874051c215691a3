/*
 * Flags take their values from FlagSource by name and fall back to each flag's default;
 * MeasurementConfig casts the result to the type its caller needs.
 */
package measurement;

import android.text.format.DateUtils;

import com.google.android.gms.internal.measurement.FlagSource;

public final class Flags {
    /**
     * The defaults fix the boxed type: an Integer here, Longs in milliseconds for the interval and
     * delays, a Boolean for triggerUris, and null for configOverride.
     */
    public static final Flag bootDelaySeconds = new Flag("boot_delay_seconds", 60);
    public static final Flag configOverride = new Flag("config_override", null);
    public static final Flag monitorInterval = new Flag("monitor_interval", DateUtils.DAY_IN_MILLIS);
    public static final Flag reconnectDelay = new Flag("reconnect_delay", 5000L);
    public static final Flag triggerUris = new Flag("trigger_uris", true);
    public static final Flag uploadDelay = new Flag("upload_delay", 300000L);

    public static final class Flag {
        public final String name;
        public final Object defaultValue;

        public Flag(String name, Object defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        // The same in every scope.
        public Object get(Object scope) {
            // getOrDefault uses the default only when the name is absent, so a name mapped to null
            // yields null.
            return FlagSource.values().getOrDefault(this.name, this.defaultValue);
        }
    }
}
