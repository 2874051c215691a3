/*
 * Analytics-package subclass of measurement.Logger, built with the runtime it logs for.
 */
package analytics;

import measurement.MeasurementRuntime;

public final class Logger extends measurement.Logger {
    public Logger(MeasurementRuntime runtime) {
        super(runtime);
    }
}
