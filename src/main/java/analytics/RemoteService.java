/*
 * Contract between ServiceClient and the service side, implemented by EngineProxy. Every method is
 * fire-and-forget, and reads come back through a Consumer, which in EngineProxy receives null when
 * the app is unknown.
 */
package analytics;

import measurement.EventParcel;

import java.util.List;
import java.util.function.Consumer;

// What a client reaches the measurement service through. Calls return at once; answers come on the
// service's worker.
public abstract class RemoteService {
    public abstract void registerApp(AppInfo app);

    public abstract void setConditionalProperty(ConditionalProperty property);

    public abstract void getSessionId(AppInfo app, Consumer<Long> answer);

    public abstract void getInstanceId(AppInfo app, Consumer<String> answer);

    public abstract void setConsent(AppInfo app, String consent);

    public abstract void logEvents(AppInfo app, List<EventParcel> events);
}
