/*
 * Wraps a Context to answer package questions; of builds a new wrapper on every call.
 */
package platform;

import android.content.Context;

public final class PackageWrappers {
    public final Context context;

    private PackageWrappers(Context context) {
        this.context = context;
    }

    public static PackageWrappers of(Context context) {
        return new PackageWrappers(context);
    }

    public boolean isCallerInstantApp() {
        // PackageManager.isInstantApp needs API level 26 or higher.
        return this.context.getPackageManager().isInstantApp();
    }
}
