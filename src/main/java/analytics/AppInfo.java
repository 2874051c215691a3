/*
 * Plain data shared by both sides: the client builds it from its identity, and MeasurementEngine
 * keeps the registered instance and changes its ids, consent, properties and events.
 */
package analytics;

import measurement.EventParcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// An app as the client describes it; once registered, the engine keeps its state here too.
public final class AppInfo {
    public final String appId;
    public String googleAppId;
    public String userId;
    /**
     * Zero until MeasurementEngine registers the app; EngineProxy.getSessionId answers null for
     * zero.
     */
    public long sessionId;
    public String instanceId;
    public String consent;
    public final Map<String, ConditionalProperty> properties = new HashMap<>();
    public final List<EventParcel> events = new ArrayList<>();

    public AppInfo(String appId, String googleAppId, String userId) {
        this.appId = appId;
        this.googleAppId = googleAppId;
        this.userId = userId;
    }
}
