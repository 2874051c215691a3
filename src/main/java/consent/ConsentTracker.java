/*
 * Tells whether a deferred payload is stored and whether its stamp is more than a day old.
 */
package consent;

import android.text.format.DateUtils;

import measurement.MeasurementRuntime;

// The deferred consent payload, "<millis>:<payload>", expires after a day.
public final class ConsentTracker {
    public final Object runtime;

    public ConsentTracker(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public boolean isPending() {
        return payload() != null;
    }

    public boolean isExpired() {
        String payload = payload();
        // Needs a stored payload; one stamped at 1000 expires once the clock reads past 1000 plus
        // a day.
        return ((MeasurementRuntime) this.runtime).clock.millis() - Long.parseLong(payload.substring(0, payload.indexOf(':'))) > DateUtils.DAY_IN_MILLIS;
    }

    private String payload() {
        return ((MeasurementRuntime) this.runtime).storage.deferredPayload.get();
    }
}
