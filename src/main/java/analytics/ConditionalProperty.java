/*
 * Immutable record that passes from ServiceClient through EngineProxy to MeasurementEngine, which
 * stores it under value.name and, when clearing it, logs expiredEvent if there is one.
 */
package analytics;

import measurement.EventParcel;
import measurement.UserProperty;

// The part of a conditional user property that the service side keeps.
public class ConditionalProperty {
    public final String appId;
    public final UserProperty value;
    public final EventParcel expiredEvent;

    public ConditionalProperty(String appId, UserProperty value, EventParcel expiredEvent) {
        this.appId = appId;
        this.value = value;
        this.expiredEvent = expiredEvent;
    }
}
