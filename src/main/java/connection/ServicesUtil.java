/*
 * Knows the services package name and whether an install session for that package is open on the
 * device.
 */
package connection;

import android.content.Context;
import android.content.pm.PackageInstaller;

public final class ServicesUtil {
    public static final String PACKAGE = "com.google.android.gms";

    /** While an install session of the services package is open. */
    public static boolean isServicesUpdating(Context context) {
        for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
            // A session's package name may be null, and calling equals on the constant handles
            // that.
            if (PACKAGE.equals(session.getAppPackageName())) {
                return true;
            }
        }
        return false;
    }
}
