/*
 * Implements RemoteService on the service side by turning every call into a task queued on the
 * ServiceHost, so callers return at once and only queued work touches the engine. Registration and
 * properties go through DispatchRunnable kinds 4 and 3. The other calls look up the engine's own
 * AppInfo by appId and act on it.
 */
package analytics;

import app.dispatch2.DispatchRunnable;

import measurement.EventParcel;

import service.ServiceHost;

import java.util.List;
import java.util.function.Consumer;

// The service's side of a binding: queues each call as work in the engine.
public final class EngineProxy extends RemoteService {
    public final ServiceHost host;
    public final MeasurementEngine engine;

    public EngineProxy(ServiceHost host) {
        this.host = host;
        this.engine = host.engine;
    }

    public void registerApp(AppInfo app) {
        this.host.queue(new DispatchRunnable(4, app, this));
    }

    public void setConditionalProperty(ConditionalProperty property) {
        this.host.queue(new DispatchRunnable(3, property, this));
    }

    public void getSessionId(AppInfo app, Consumer<Long> answer) {
        // Answers null both for an unknown app and for a session id of zero, so the caller cannot
        // tell the two apart.
        withApp(app, known -> answer.accept(known == null || known.sessionId == 0 ? null : known.sessionId));
    }

    public void getInstanceId(AppInfo app, Consumer<String> answer) {
        withApp(app, known -> answer.accept(known == null ? null : known.instanceId));
    }

    public void setConsent(AppInfo app, String consent) {
        withApp(app, known -> {
            // Consent for an unknown app is dropped without any answer.
            if (known != null) {
                known.consent = consent;
            }
        });
    }

    public void logEvents(AppInfo app, List<EventParcel> events) {
        withApp(app, known -> {
            // Events for an unknown app are dropped.
            if (known != null) {
                known.events.addAll(events);
            }
        });
    }

    // Runs work on the engine's record of the app, null when the app is unknown.
    private void withApp(AppInfo app, Consumer<AppInfo> work) {
        // The lookup happens inside the queued task, on the host's worker, not at call time.
        this.host.queue(() -> work.accept(this.engine.findAppInfo(app.appId)));
    }
}
