/*
 * Drives the measurement client against the in-process service host through connecting, answering
 * a session id, clearing conditional properties, disconnects, delayed reconnects and consent
 * upload. Work runs on two queues, the runtime's scheduler and the host's engine queue. Each
 * helper posts a FutureTask to one of them and blocks until that task has run. After real work,
 * the tests wait for an empty task before they read results. FlagSource values and the host are
 * shared statics, so setUp clears the flags and the engine's apps before each test.
 */
package service;

import static org.junit.Assert.*;

import analytics.AppInfo;
import analytics.EngineProxy;
import analytics.RemoteService;
import android.app.Application;
import android.os.Bundle;
import app.dispatch.TaskRunner;
import app.dispatch2.DispatchRunnable;
import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.internal.measurement.FlagSource;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import connection.ConnectionStatus;
import init.StartupParams;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import measurement.ConditionalProperty;
import measurement.DmaConsent;
import measurement.MeasurementRuntime;
import measurement.ServiceClient;
import measurement.UserProperty;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceHost host = ServiceHost.INSTANCE;
    /**
     * Callbacks run on the worker queues add to this list while the test thread polls it, so it is
     * a concurrent list.
     */
    private final List<Object> seen = new CopyOnWriteArrayList<>();
    private MeasurementRuntime rt;
    private ServiceClient client;

    @Before
    public void setUp() throws Exception {
        // Flags are static and survive between tests; clearing them keeps one test's
        // reconnect_delay out of the next.
        FlagSource.values().clear();
        host.start();
        rt = new MeasurementRuntime(app, new StartupParams(1L, null));
        work(() -> { });
        client = rt.serviceClient;
        // Clears apps left by earlier tests, on the engine's own queue, so known() finds only this
        // test's registration.
        engine(host.engine.apps::clear);
    }

    /**
     * Blocks for up to 10 seconds. An exception thrown by the job comes back from get as an
     * ExecutionException and fails the test.
     */
    private void work(Runnable job) throws Exception {
        FutureTask<Void> task = new FutureTask<>(job, null);
        rt.scheduler.post(task);
        task.get(10, TimeUnit.SECONDS);
    }

    private void engine(Runnable job) throws Exception {
        FutureTask<Void> task = new FutureTask<>(job, null);
        host.queue(task);
        task.get(10, TimeUnit.SECONDS);
    }

    /**
     * Polls at most 500 times, 10 ms apart, about 5 seconds in all, then asserts the condition.
     * The two empty jobs afterwards let work already posted to the scheduler and the engine finish
     * before the caller checks.
     */
    private void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
        work(() -> { });
        engine(() -> { });
    }

    private void connect() throws Exception {
        work(() -> client.runWhenConnected(() -> seen.add("ran")));
        await(() -> !seen.isEmpty());
    }

    /**
     * Returns null while the engine has no entry for this package.
     */
    private AppInfo known() {
        return host.engine.findAppInfo(app.getPackageName());
    }

    /**
     * The engine files this property under key "p", as the checks on properties show.
     */
    private ConditionalProperty property(String appId) {
        return new ConditionalProperty(appId, "", new UserProperty(0L, "v", "p", ""), 0L, true, null, null, 0L, null, 0L, null);
    }

    @Test
    public void sessionIdAskedBeforeConnectIsAnsweredOnConnect() throws Exception {
        AppMeasurementDynamiteService dynamite = new AppMeasurementDynamiteService();
        dynamite.runtime = rt;
        // Asks for the session id before any connection exists; the receiver records the answer
        // bundle.
        work(new DispatchRunnable(2, new BundleReceiver() {
            public void receive(Bundle bundle) {
                seen.add(bundle);
            }
        }, dynamite));
        await(() -> !seen.isEmpty());
        // Once answered, the pending connection executor is gone, and key "r" carries the session
        // id the engine holds for this app.
        assertNull(client.connectionExecutor);
        assertEquals(known().sessionId, ((Bundle) seen.get(0)).getLong("r"));
        // A second connect callback keeps the first service.
        RemoteService first = client.service;
        client.connection.run();
        work(() -> { });
        assertSame(first, client.service);
    }

    @Test
    public void clearsConditionalPropertyInEngine() throws Exception {
        connect();
        EngineProxy proxy = (EngineProxy) client.service;
        // Only the first of these three reaches the engine. The unknown app and the empty app id
        // both stay unregistered.
        proxy.setConditionalProperty(property(app.getPackageName()));
        proxy.setConditionalProperty(property("unknown.app"));
        proxy.registerApp(new AppInfo("", null, null));
        engine(() -> { });
        assertTrue(known().properties.containsKey("p"));
        assertNull(host.engine.findAppInfo("unknown.app"));
        assertNull(host.engine.findAppInfo(""));
        Bundle bundle = new Bundle();
        bundle.putString("name", "p");
        bundle.putString("app_id", app.getPackageName());
        bundle.putString("expired_event_name", "bad name");
        // The first clear uses the event name "bad name", and the second runs with measurement
        // off. Neither removes the property, and the second logs why.
        work(new TaskRunner(3, bundle, rt.events));
        bundle.putString("expired_event_name", "expired");
        rt.events.setMeasurementEnabled(false, false);
        work(new TaskRunner(3, bundle, rt.events));
        engine(() -> { });
        assertTrue(known().properties.containsKey("p"));
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(
                log -> log.msg.equals("Conditional property not cleared since app measurement is disabled")));
        rt.events.setMeasurementEnabled(true, false);
        work(new TaskRunner(3, bundle, rt.events));
        engine(() -> { });
        // With measurement on again the clear goes through. The expired event is the app's first
        // event, so the earlier attempts logged none ahead of it.
        assertFalse(known().properties.containsKey("p"));
        assertEquals("expired", known().events.get(0).name);
    }

    @Test
    public void disconnectDropsServiceAndOtherFailureReconnects() throws Exception {
        connect();
        host.stop();
        await(() -> client.service == null);
        host.start();
        // While the host is up again, a failure status given directly makes the client connect
        // anew and leaves no retry executor.
        client.handler.onConnectionFailed(new ConnectionStatus(8));
        await(() -> client.service != null);
        assertNull(client.executor);
    }

    @Test
    public void unavailableServiceRetriesAfterDelay() throws Exception {
        // A 100 ms reconnect delay keeps the retry wait short; setUp clears it for the next test.
        FlagSource.values().put("reconnect_delay", 100L);
        host.stop();
        work(() -> client.runWhenConnected(() -> seen.add("ran")));
        // With the host down the job waits: a retry executor appears while there is still no
        // service.
        await(() -> client.executor != null);
        assertNull(client.service);
        host.start();
        await(() -> !seen.isEmpty());
        assertNotNull(client.service);
    }

    @Test
    public void dmaConsentUploadsThenSyncs() throws Exception {
        work(new DispatchRunnable(6, new DmaConsent(true, 0, null, null), rt.events));
        await(() -> known() != null && known().consent != null);
        String uploaded = known().consent;
        // The opposite consent replaces the stored string.
        work(new DispatchRunnable(6, new DmaConsent(false, 0, null, null), rt.events));
        engine(() -> { });
        assertNotEquals(uploaded, known().consent);
    }
}
