/*
 * Adapts the app-side argument list to the base class, passing on the app id, the user property
 * and the expired event.
 */
package measurement;

// analytics.ConditionalProperty under the name and argument list the app side uses.
public final class ConditionalProperty extends analytics.ConditionalProperty {
    public ConditionalProperty(String appId, String origin, UserProperty property, long creationTimestamp,
            boolean active, String triggerEventName, EventParcel timedOutEvent, long triggerTimeout,
            EventParcel triggeredEvent, long timeToLive, EventParcel expiredEvent) {
        super(appId, property, expiredEvent);
    }
}
