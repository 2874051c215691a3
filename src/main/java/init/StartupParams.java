package init;

import com.google.android.gms.internal.measurement.U_2;

public final class StartupParams {
    public final long bundledVersion;
    public final U_2 parameters;

    public StartupParams(long bundledVersion, U_2 parameters) {
        this.bundledVersion = bundledVersion;
        this.parameters = parameters;
    }
}
