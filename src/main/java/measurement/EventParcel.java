/*
 * Carries one event's name, parameters, origin and timestamp, all fixed at construction; the
 * Bundle is kept as passed, so buildEvent decides whether it is a copy.
 */
package measurement;

import android.os.Bundle;

// An event as it is sent to the measurement service.
public final class EventParcel {
    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;

    public EventParcel(String name, Bundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
