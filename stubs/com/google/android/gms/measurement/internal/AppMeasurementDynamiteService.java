// Stands in for the host's measurement service wrapper; f is its runtime.
package com.google.android.gms.measurement.internal;

import measurement.MeasurementRuntime;

public final class AppMeasurementDynamiteService {
    public MeasurementRuntime f;
}
