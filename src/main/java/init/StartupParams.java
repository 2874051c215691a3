/*
 * An immutable pair of a bundled version number and the initialization parameters passed at
 * startup.
 */
package init;

import com.google.android.gms.internal.measurement.InitializationParams;

public final class StartupParams {
    public final long bundledVersion;
    public final InitializationParams parameters;

    public StartupParams(long bundledVersion, InitializationParams parameters) {
        this.bundledVersion = bundledVersion;
        this.parameters = parameters;
    }
}
