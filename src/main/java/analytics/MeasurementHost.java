/*
 * Base of the runtime that holds the shared parts (log, prefs, session helper, utils) and a UTC
 * clock. The static checks throw unless a component exists and has been initialized.
 */
package analytics;

import java.time.Clock;

// The runtime's analytics names; measurement.MeasurementRuntime extends it.
public abstract class MeasurementHost {
    public final Clock clock = Clock.systemUTC();
    public Logger log;
    public PreferenceStore prefs;
    public SessionHelper sessionHelper;
    public measurement.MeasurementUtils utils;

    public abstract ServiceClient getServiceClient();

    public static void ensureComponent(Component component) {
        // Null means the part was never created; a part that exists but is not initialized throws
        // from ensureReady.
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        component.ensureReady();
    }

    public static void ensureLog(Logger log) {
        ensureComponent(log);
    }

    public static void ensureInitialized(Component component) {
        ensureComponent(component);
    }
}
