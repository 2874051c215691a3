/*
 * Builds one app's measurement runtime. The field initializers create logger, scheduler, config,
 * storage, event manager and lifecycle tracker in declaration order. The constructor then wires
 * them into the host's shared fields, attaches them and queues the startup. Callers then ask
 * whether collection is enabled and whether uploads can run, and reach components through
 * accessors that check they exist.
 */
package measurement;

import analytics.Component;
import analytics.MeasurementHost;
import android.content.Context;
import android.os.Bundle;
import app.dispatch.TaskRunner;
import init.StartupParams;
import java.util.concurrent.atomic.AtomicInteger;
import platform.PackageWrappers;

// An app's measurement runtime: creates its components and runs the startup (TaskRunner kind 2) on its worker.
public final class MeasurementRuntime extends MeasurementHost {
    public final Context context;
    /**
     * Field initializers run after the superclass constructor, so the host's clock must already be
     * set there.
     */
    public final long startTime = this.clock.millis();
    public final AtomicInteger initializedCount = new AtomicInteger();
    public int componentCount;
    public final String appIdHint;
    /**
     * The same instance also goes into the host's log field, so host code and this runtime log
     * through one Logger.
     */
    public final Logger logger = this.log = new analytics.Logger(this);
    public final Scheduler scheduler = new Scheduler(this);
    public final MeasurementConfig config = new MeasurementConfig(this);
    public final PersistedState storage = new PersistedState(this);
    public final EventManager events = new EventManager(this);
    public final LifecycleTracker lifecycle = new LifecycleTracker(this);
    /**
     * None of these is assigned in the constructor; they stay null until set elsewhere.
     */
    public CoreComponent coreComponent;
    public AuxiliaryComponent auxiliaryComponent;
    public AppIdentity identity;
    public ServiceClient serviceClient;
    public UploadScheduler uploadScheduler;
    /**
     * Volatile, so a write made on the worker is seen by other threads.
     */
    public volatile boolean started;

    public MeasurementRuntime(Context context, StartupParams params) {
        this.context = context;
        // The host fields are set first, so they are already in place when attachEarly runs on the
        // components below.
        this.prefs = this.storage;
        this.utils = new MeasurementUtils(this);
        this.sessionHelper = this.lifecycle.handler;
        // sessionHelper is the lifecycle tracker's own handler, yet it gets its own attachEarly
        // call in this list.
        for (Component component : new Component[] {this.logger, this.scheduler, this.events, this.lifecycle, this.sessionHelper}) {
            component.attachEarly();
        }
        // The startup initializes these two.
        this.storage.attach();
        this.utils.attach();
        Bundle metadata = this.config.getMetadata();
        // Without manifest meta-data, appIdHint is null.
        this.appIdHint = metadata == null ? null : metadata.getString("google_app_id");
        // The startup is queued last, after every field is assigned, so the worker never sees a
        // half-built runtime.
        this.scheduler.post(new TaskRunner(2, params, this));
    }

    // 0 is enabled; the others say why not (see the startup's messages).
    public int collectionState() {
        // The first matching check wins; for example, deactivated true together with
        // measurement_enabled false still returns 1.
        if (Boolean.TRUE.equals(this.config.getBooleanSetting("google_analytics_deactivated"))) {
            return 1;
        }
        // A missing key counts as enabled, which is what setMeasurementEnabled(null) leaves
        // behind.
        if (!this.storage.getPreferences().getBoolean("measurement_enabled", true)) {
            return 3;
        }
        // Only an explicit false stops collection here; a missing key gives null and passes.
        if (Boolean.FALSE.equals(this.config.getBooleanSetting("google_analytics_collection_enabled"))) {
            return 4;
        }
        ConsentSettings consent = this.events.consent;
        // No consent yet (null) does not block collection; otherwise analytics storage must be
        // granted.
        return consent != null && !consent.isGranted(ConsentType.ANALYTICS_STORAGE) ? 8 : 0;
    }

    public boolean isEnabled() {
        return collectionState() == 0;
    }

    // Instant apps and the service side need no receiver or service.
    public boolean canUpload() {
        // Both permissions are always required, and in the last group the receiver and the service
        // must both be enabled.
        return isEnabled() && this.utils.hasPermission("android.permission.INTERNET") && this.utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")
                && (PackageWrappers.of(this.context).isCallerInstantApp() || this.config.isServiceSide()
                        || MeasurementUtils.isReceiverEnabled(this.context) && MeasurementUtils.isServiceEnabled(this.context));
    }

    public AppIdentity identity() {
        ensureComponent(this.identity);
        return this.identity;
    }

    /**
     * This is the same queue that startCollection adds first_open to.
     */
    public LocalStore localStore() {
        return this.storage.cachedEvents;
    }

    public ServiceClient remoteService() {
        return this.serviceClient;
    }

    public ServiceClient getServiceClient() {
        return this.serviceClient;
    }

    /**
     * ensureLoaded and ensureReady both go straight to ensureComponent, so they check the same
     * thing.
     */
    public static void ensureLoaded(Component component) {
        ensureComponent(component);
    }

    public static void ensureReady(Component component) {
        ensureComponent(component);
    }

    public static void ensurePresent(Object component) {
        // Here the check is done directly: a null component throws IllegalStateException.
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
