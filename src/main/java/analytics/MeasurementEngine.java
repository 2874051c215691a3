/*
 * Holds the service side's in-memory state: apps keyed by appId, each AppInfo carrying its
 * properties and logged events. EngineProxy queues work that calls findAppInfo, registerApp,
 * updateApp and the property methods. The started and stopped flags guard that work, and
 * pendingTasks batches it.
 */
package analytics;

import service.ServiceHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// The service side: keeps registered apps and their conditional properties in memory. Runs on the
// host's worker.
public final class MeasurementEngine {
    public final ServiceHost host;
    public final Map<String, AppInfo> apps = new HashMap<>();
    /**
     * Must be set before processPendingTasks is called.
     */
    public List<Runnable> pendingTasks;
    public boolean started;
    public boolean stopped;

    public MeasurementEngine(ServiceHost host) {
        this.host = host;
    }

    public ServiceHost getWorker() {
        return this.host;
    }

    public void checkStarted() {
        if (!this.started) {
            throw new IllegalStateException("Engine not started");
        }
    }

    // Registering or updating an app fails once the service has stopped; other queued work still runs.
    public void verifyState() {
        if (this.stopped) {
            throw new IllegalStateException("Engine stopped");
        }
    }

    // A task that throws leaves the ones after it queued for the next run.
    public void processPendingTasks() {
        while (!this.pendingTasks.isEmpty()) {
            // Each task is removed before it runs, so a task that throws is not run again.
            this.pendingTasks.remove(0).run();
        }
    }

    public AppInfo findAppInfo(String appId) {
        return this.apps.get(appId);
    }

    // A new app gets its session and instance ids.
    public void registerApp(AppInfo app) {
        // putIfAbsent keeps the first AppInfo for an appId, so a repeated registration keeps the
        // existing ids and ignores the new object's fields.
        if (this.apps.putIfAbsent(app.appId, app) == null) {
            // Seconds since the epoch: 12345678 ms gives 12345.
            app.sessionId = System.currentTimeMillis() / 1000;
            // A random UUID without dashes, which is 32 hex characters.
            app.instanceId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public void updateApp(AppInfo app) {
        // The app must already be registered; otherwise known is null and the next line throws.
        AppInfo known = this.apps.get(app.appId);
        known.googleAppId = app.googleAppId;
        known.userId = app.userId;
    }

    public void applyProperty(ConditionalProperty property, AppInfo app) {
        // Keyed by property name, so a newer property with the same name replaces the old one.
        app.properties.put(property.value.name, property);
    }

    // Clearing a set property logs the expired event the request carries.
    public void clearProperty(ConditionalProperty property, AppInfo app) {
        // Nothing is logged when no property of that name was set.
        if (app.properties.remove(property.value.name) != null && property.expiredEvent != null) {
            app.events.add(property.expiredEvent);
        }
    }
}
