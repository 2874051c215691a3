// Stands in for the host's measurement service wrapper and its runtime.
package com.google.android.gms.measurement.internal;

import measurement.MeasurementRuntime;

public final class AppMeasurementDynamiteService {
    public MeasurementRuntime runtime;
}
