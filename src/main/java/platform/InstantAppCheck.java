/*
 * A static shortcut through PackageWrappers for whether the calling app runs as an instant app.
 */
package platform;

import android.content.Context;

public final class InstantAppCheck {
    public static boolean isInstantApp(Context context) {
        return PackageWrappers.of(context).isCallerInstantApp();
    }
}
