/*
 * Validation and environment checks for the runtime: event names, permissions, whether the
 * manifest's receiver and service are enabled, trigger support by SDK level, and event
 * construction. buildEvent validates through isValidEventName, which logs each rejection on the
 * runtime's error channel.
 */
package measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import java.util.concurrent.atomic.AtomicLong;
import receivers.AppReceiver;

public final class MeasurementUtils extends analytics.MeasurementUtils {
    public final AtomicLong randomId = new AtomicLong();

    public MeasurementUtils(MeasurementRuntime runtime) {
        super(runtime);
    }

    public boolean isValidEventName(String type, String name) {
        // The whole name must match: a letter, then up to 39 letters, digits or underscores (40 at
        // most), not starting with ga_ or google_. For example, "purchase" passes, while "ga_x"
        // and "1abc" fail.
        if (name != null && name.matches("(?!ga_|google_)[A-Za-z]\\w{0,39}")) {
            return true;
        }
        // A null name also reaches this log line.
        rt().logger.error.messageWithArgs(type, name, "Invalid name. type, name");
        return false;
    }

    public boolean hasPermission(String permission) {
        // checkCallingOrSelfPermission checks the caller during an IPC call, and this app
        // otherwise.
        return rt().context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReceiverEnabled(Context context) {
        return isEnabled(context, AppReceiver.class, true);
    }

    public static boolean isServiceEnabled(Context context) {
        return isEnabled(context, AppMeasurementDynamiteService.class, false);
    }

    private static boolean isEnabled(Context context, Class<?> type, boolean receiver) {
        ComponentName name = new ComponentName(context, type);
        try {
            PackageManager manager = context.getPackageManager();
            // Flags are 0, and a component that cannot be found counts as disabled.
            ComponentInfo info = receiver ? manager.getReceiverInfo(name, 0) : manager.getServiceInfo(name, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public long getTriggerSupport() {
        // Returns 1 on API level 33 (TIRAMISU) and above, and 0 below.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 1L : 0L;
    }

    public boolean isDebugApp(String appId, String debugApp) {
        // A null appId never matches.
        return appId != null && appId.equals(debugApp);
    }

    // No name gives no event; an invalid name throws.
    public EventParcel buildEvent(String name, Bundle params, String origin, long timestamp, boolean copyParams) {
        if (name == null) {
            return null;
        }
        if (!isValidEventName("event", name)) {
            throw new IllegalArgumentException("Invalid event name: " + name);
        }
        // A null params gives a fresh empty Bundle. With copyParams, a new Bundle is built from
        // params, so later puts into the caller's bundle do not reach the event; otherwise the
        // event shares the caller's Bundle.
        return new EventParcel(name, params == null ? new Bundle() : copyParams ? new Bundle(params) : params, origin, timestamp);
    }
}
