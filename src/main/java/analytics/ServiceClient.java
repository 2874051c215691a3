/*
 * Manages the runtime's link to the measurement service and the work that needs it. Requests go
 * through runWhenConnected: with a service they run at once; otherwise they are queued and connect
 * starts a RemoteConnection on a new single-thread executor. Once a service is attached,
 * flushQueue drains the queue and onServiceConnected registers the app with its user id.
 * Disconnecting or losing the service clears service, so the next request connects again.
 */
package analytics;

import android.content.ComponentName;

import measurement.AppIdentity;
import measurement.EventParcel;
import measurement.MeasurementRuntime;
import measurement.ServiceConnectionHandler;

import service.ServiceHost;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

// The runtime's connection to the measurement service. Everything but the connection itself runs on
// the runtime's worker; work sent while disconnected waits in a queue and runs on connect.
public class ServiceClient extends Component {
    public final Object host;
    /**
     * Non-null exactly while connected; isConnected reads it, and queued lambdas dereference it
     * when they run.
     */
    public RemoteService service;
    /**
     * In this class it is only shut down and cleared, by resetConnection.
     */
    public ScheduledExecutorService executor;
    public ExecutorService connectionExecutor;
    public ServiceConnectionHandler handler;
    /**
     * The latest bind attempt; its connecting flag keeps connect from starting a second one.
     */
    public RemoteConnection connection;
    /**
     * Tasks waiting for a connection, in arrival order. ArrayDeque is not thread-safe, so access
     * stays on the worker.
     */
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    protected ServiceClient(MeasurementRuntime runtime) {
        super(runtime);
        this.host = runtime;
    }

    // The startup only attaches it: it is ready at once.
    public void attach() {
        super.attach();
        initialize();
    }

    public void checkInitialized() {
        ensureReady();
    }

    public boolean isConnected() {
        // Must run on the worker, since service changes there.
        checkOnWorkerThread();
        return this.service != null;
    }

    public boolean isServiceReady() {
        return isConnected();
    }

    // Consent may wait for a connection only while measurement is enabled.
    public boolean canSendConsent() {
        // Reads the runtime's enabled flag and does not itself look at the connection.
        return rt().isEnabled();
    }

    public AppInfo getAppInfo(boolean withUserId) {
        AppIdentity identity = rt().identity();
        // Without withUserId the userId is null, as for consent and event requests.
        return new AppInfo(identity.getAppId(), identity.getGoogleAppId(), withUserId ? identity.currentId : null);
    }

    public void runWhenConnected(Runnable task) {
        checkOnWorkerThread();
        if (isConnected()) {
            // When connected, the task runs on the caller's stack, so its exceptions reach the
            // caller; queued tasks have theirs caught in flushQueue.
            task.run();
            return;
        }
        this.queue.add(task);
        // connect returns early while an attempt is pending, so many queued tasks start at most
        // one bind.
        connect();
    }

    public void flushQueue() {
        checkOnWorkerThread();
        Runnable task;
        // Each task is removed before it runs, and a failure is only logged, so one bad task
        // neither stops the flush nor runs again.
        while ((task = this.queue.poll()) != null) {
            try {
                task.run();
            } catch (RuntimeException e) {
                rt().logger.error.messageWithArg(e, "Task exception while flushing queue");
            }
        }
    }

    // Binds on a connection executor of its own; DispatchRunnable kind 8 attaches the service on the worker.
    private void connect() {
        // A pending attempt is kept; an absent or failed one is replaced.
        if (this.connection != null && this.connection.connecting) {
            return;
        }
        if (this.connectionExecutor != null) {
            // shutdownNow interrupts the previous executor's thread if it is still running.
            this.connectionExecutor.shutdownNow();
        }
        this.connection = new RemoteConnection(this);
        this.connectionExecutor = Executors.newSingleThreadExecutor();
        this.connectionExecutor.execute(this.connection);
    }

    public void reconnect() {
        checkOnWorkerThread();
        if (!isConnected()) {
            connect();
        }
    }

    public void onServiceConnected() {
        // Sends the full identity with the user id; service must already be set.
        this.service.registerApp(getAppInfo(true));
    }

    public void onServiceDisconnected(ComponentName name) {
        checkOnWorkerThread();
        this.service = null;
        rt().logger.verbose.messageWithArg(name, "Disconnected from measurement service");
    }

    public void disconnect() {
        checkOnWorkerThread();
        // Unbinds through the handler first, then drops service and connection, so a later connect
        // starts from scratch.
        ServiceHost.INSTANCE.unbind(this.handler);
        this.service = null;
        this.connection = null;
    }

    // Drops work queued for the old connection and any pending reconnect.
    public void resetConnection() {
        // Queued tasks are dropped without running.
        this.queue.clear();
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }
    }

    public void updateConditionalProperty(ConditionalProperty property) {
        checkOnWorkerThread();
        checkInitialized();
        // The lambda reads service when it runs, which is after a connection exists.
        runWhenConnected(() -> this.service.setConditionalProperty(property));
    }

    // The id is cached and set in the reference on the service's worker; waiters are woken.
    public void fetchInstanceId(AtomicReference<String> reference) {
        checkInitialized();
        // Captured now, so the identity at call time is used even if the task waits for a
        // connection.
        AppInfo app = getAppInfo(false);
        runWhenConnected(() -> this.service.getInstanceId(app, id -> {
            // Locking on reference lets a thread waiting on it wake once the id, which may be
            // null, is set.
            synchronized (reference) {
                reference.set(id);
                rt().events.cachedAppInstanceId.set(id);
                reference.notifyAll();
            }
        }));
    }

    public void restoreEvents(List<EventParcel> events) {
        checkInitialized();
        AppInfo app = getAppInfo(false);
        // The list is handed to the service as it is; it is not copied here.
        runWhenConnected(() -> this.service.logEvents(app, events));
    }
}
