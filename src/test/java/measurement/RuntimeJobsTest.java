/*
 * Robolectric tests of a measurement runtime: startup, first-open and app id bookkeeping in its
 * preferences, consent handling, upload checks, interceptor and user id, trigger registration with
 * backoff, delayed work, and session ids. start() builds a fresh runtime over the same application
 * and waits for its worker to drain; work() runs a job on that worker and returns what it threw,
 * so a later job always runs after earlier ones. State lives in shared preferences and a metadata
 * bundle, so successive starts in one test see what earlier runtimes stored.
 */
package measurement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.TriggerUri;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import app.dispatch.TaskRunner;
import app.dispatch2.DispatchRunnable;
import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.internal.measurement.FlagSource;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import init.StartupParams;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;
import platform.TriggerPlatform;
import receivers.AppReceiver;

@RunWith(RobolectricTestRunner.class)
public class RuntimeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Bundle meta = new Bundle();
    private MeasurementRuntime rt;

    @Before
    public void setUp() {
        // Points the package's metadata at meta, so tests can change manifest values such as the
        // app id between starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        meta.putString("google_app_id", "1:1:android:a");
        // FlagSource and TriggerPlatform are static, so they are reset to keep one test's flags
        // and failures out of the next.
        FlagSource.values().clear();
        TriggerPlatform.waiting.clear();
        TriggerPlatform.failure = null;
    }

    private MeasurementRuntime start() throws Exception {
        rt = new MeasurementRuntime(app, new StartupParams(130000L, null));
        // An empty job returns only after everything already queued on the worker has run.
        work(() -> { });
        return rt;
    }

    // Runs the job on the worker after what is queued there; returns what it threw.
    private Throwable work(Runnable job) throws Exception {
        FutureTask<Void> task = new FutureTask<>(job, null);
        rt.scheduler.post(task);
        try {
            // A job still running after 10 seconds throws TimeoutException, failing the test
            // rather than hanging it.
            task.get(10, TimeUnit.SECONDS);
            return null;
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
    }

    private boolean logged(String message) {
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.equals(message));
    }

    private void canUpload() {
        // Grants the permissions and adds the receiver and service entries that uploading tests
        // rely on; impossibleUploadIsLoggedAndStopsThere leaves this out.
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        ShadowPackageManager manager = shadowOf(app.getPackageManager());
        manager.addReceiverIfNotPresent(new ComponentName(app, AppReceiver.class));
        manager.addServiceIfNotPresent(new ComponentName(app, AppMeasurementDynamiteService.class));
    }

    @Test
    public void firstStart() throws Exception {
        canUpload();
        // Setting the debug property to this package is what makes the faster debug log line
        // appear.
        ShadowSystemProperties.override("debug.firebase.analytics.app", app.getPackageName());
        start();
        assertTrue(logged("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none."));
        assertTrue(rt.storage.startupComplete.get());
        assertEquals(app.getPackageName(), rt.identity().packageName);
        assertEquals("1:1:android:a", rt.identity().googleAppId);
        // Every component reports initialized, and the first start stores the opened flag, a first
        // open time equal to startTime, the app id and a non-zero session id.
        assertEquals(rt.componentCount, rt.initializedCount.get());
        assertTrue(prefs().getBoolean("has_been_opened", false));
        assertEquals(rt.startTime, prefs().getLong("first_open_time", 0));
        assertEquals("1:1:android:a", prefs().getString("gmp_app_id", null));
        assertNotEquals(0, prefs().getLong("session_id", 0));
    }

    @Test
    public void laterStartsKeepFirstOpenUntilTheAppIdChanges() throws Exception {
        canUpload();
        long firstOpen = start().startTime;
        // The 5 ms sleep gives the second runtime a later startTime, so an unchanged
        // first_open_time shows the old value was kept.
        Thread.sleep(5);
        start();
        assertEquals(firstOpen, prefs().getLong("first_open_time", 0));
        prefs().edit().putBoolean("measurement_enabled", true).putString("app_instance_id", "i").apply();
        // Changing the app id before the third start resets identity data: measurement_enabled
        // survives, the opened flag and instance id go, and first open becomes the new start time.
        meta.putString("google_app_id", "1:2:android:b");
        start();
        assertTrue(prefs().contains("measurement_enabled"));
        assertFalse(prefs().contains("has_been_opened") || prefs().contains("app_instance_id"));
        assertEquals(rt.startTime, prefs().getLong("first_open_time", 0));
    }

    @Test
    public void manifestConsentNeedsPrecedenceOverTheStoredSource() throws Exception {
        meta.putBoolean("google_analytics_default_allow_ad_storage", false);
        // With stored source -20 the stored "222" stands; after the source is set to 30, the
        // manifest value is written as "122" and the source becomes -10.
        prefs().edit().putString("consent_settings", "222").putInt("consent_source", -20).apply();
        start();
        assertEquals("222", prefs().getString("consent_settings", null));
        prefs().edit().putInt("consent_source", 30).apply();
        start();
        assertEquals("122", prefs().getString("consent_settings", null));
        assertEquals(-10, prefs().getInt("consent_source", 0));
    }

    @Test
    public void secondInitializationFails() throws Exception {
        start();
        // Running initialization again on the worker throws with this message.
        assertEquals("Can't initialize twice", work(new TaskRunner(2, new StartupParams(1L, null), rt)).getMessage());
    }

    @Test
    public void impossibleUploadIsLoggedAndStopsThere() throws Exception {
        start();
        // Without canUpload, the runtime logs why uploading is impossible, stores no app id and
        // still completes startup, and a batches broadcast schedules no job.
        assertTrue(logged("App is missing INTERNET permission") && logged("Uploading is not possible. App measurement disabled"));
        assertTrue(logged("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + app.getPackageName()));
        assertFalse(prefs().contains("gmp_app_id"));
        assertTrue(rt.storage.startupComplete.get());
        app.sendBroadcast(new Intent("com.google.android.gms.measurement.BATCHES_AVAILABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
    }

    @Test
    public void tcfDenialHoldsNowAndOnLaterStarts() throws Exception {
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "0").apply();
        // The same TCF denial gives collection state 8 and settings "110" on the first start and
        // on each restart.
        for (int i = 0; i < 3; i++) {
            start();
            assertEquals(8, rt.collectionState());
            assertEquals("110", prefs().getString("consent_settings", null));
        }
    }

    @Test
    public void configOverrideIsPublishedAndWaitersWokenEvenWhenTheLookupThrows() throws Exception {
        start();
        AtomicReference<String> reference = new AtomicReference<>();
        // A string override is published into reference by running the task directly on the test
        // thread.
        FlagSource.values().put("config_override", "c");
        new TaskRunner(rt.events, reference).run();
        assertEquals("c", reference.get());
        FlagSource.values().put("config_override", 5);
        // The waiter blocks on reference's monitor; spinning until it is WAITING ensures the
        // wake-up comes after it started waiting.
        Thread waiter = new Thread(() -> {
            synchronized (reference) {
                try {
                    reference.wait();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        waiter.start();
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.yield();
        }
        // A non-string override makes the lookup throw ClassCastException, yet the waiter is still
        // woken and reference keeps "c".
        assertThrows(ClassCastException.class, new TaskRunner(rt.events, reference)::run);
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        assertEquals("c", reference.get());
    }

    @Test
    public void enabledInterceptorAndUserId() throws Exception {
        start();
        new TaskRunner(5, false, rt.events).run();
        assertEquals(3, rt.collectionState());
        EventInterceptor interceptor = new EventInterceptor() { };
        AppMeasurementDynamiteService service = new AppMeasurementDynamiteService();
        service.runtime = rt;
        // Setting the same interceptor twice succeeds; setting null after that throws, and the
        // first interceptor stays installed.
        assertNull(work(new TaskRunner(6, interceptor, service)));
        assertNull(work(new TaskRunner(6, interceptor, service)));
        assertEquals("EventInterceptor already set.", work(new TaskRunner(6, null, service)).getMessage());
        assertSame(interceptor, rt.events.interceptor);
        prefs().edit().putString("app_instance_id", "i").apply();
        // The first user id keeps the stored instance id; switching to another id clears it.
        new TaskRunner(7, rt.events, "u1").run();
        assertEquals("u1", rt.identity().currentId);
        assertEquals("i", prefs().getString("app_instance_id", null));
        new TaskRunner(7, rt.events, "u2").run();
        assertNull(prefs().getString("app_instance_id", null));
    }

    @Test
    public void triggersNewerThanStoredOnesAreRegisteredInTurn() throws Exception {
        start();
        prefs().edit().putLong("trigger_1", 100L).apply();
        // u/a at 100 is not newer than the stored 100, so it is skipped, while u/c at 300 and u/b
        // at 200 are stored; the two empty jobs wait out work queued behind it.
        work(new DispatchRunnable(7, rt.events, List.of(new TriggerUri("u/a", 100L, 1), new TriggerUri("u/b", 200L, 2), new TriggerUri("u/c", 300L, 1))));
        work(() -> { });
        work(() -> { });
        assertFalse(logged("Successfully registered trigger URI: u/a"));
        assertEquals(300L, prefs().getLong("trigger_1", 0));
        assertEquals(200L, prefs().getLong("trigger_2", 0));
        // With the platform failing, u/d raises triggerBackoff to 2 and stores nothing; after the
        // failure is cleared and the main looper advances 1 second, the retry stores 5 and backoff
        // returns to 1.
        TriggerPlatform.failure = new IllegalStateException("down");
        work(new DispatchRunnable(7, rt.events, List.of(new TriggerUri("u/d", 5L, 3))));
        work(() -> { });
        assertEquals(2, rt.events.triggerBackoff);
        assertFalse(prefs().contains("trigger_3"));
        TriggerPlatform.failure = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        work(() -> { });
        work(() -> { });
        assertEquals(5L, prefs().getLong("trigger_3", 0));
        assertEquals(1, rt.events.triggerBackoff);
    }

    @Test
    public void delayedTaskRunsOnceOnTheWorker() throws Exception {
        start();
        TriggerPlatform.waiting.add(new TriggerUri("u/e", 9L, 4));
        DelayedTask task = new DelayedTask(rt.events, rt, 0);
        // The task is scheduled 10 ms ahead on the main looper; advancing 10 ms fires it, and the
        // drains let its worker job store u/e as trigger_4 = 9.
        task.schedule(10L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        work(() -> { });
        work(() -> { });
        assertEquals(9L, prefs().getLong("trigger_4", 0));
        TriggerPlatform.waiting.add(new TriggerUri("u/f", 9L, 5));
        // Running the task again leaves the newly waiting trigger in place, showing it does not
        // run a second time.
        work(new DispatchRunnable(1, rt.events, task));
        assertEquals(1, TriggerPlatform.waiting.size());
    }

    @Test
    public void sessionIdNeedsConsentAndALiveSession() throws Exception {
        start();
        List<Long> answers = new ArrayList<>();
        BundleReceiver callback = new BundleReceiver() {
            public void receive(Bundle bundle) {
                answers.add(bundle == null ? null : bundle.getLong("r"));
            }
        };
        long now = System.currentTimeMillis();
        // Session 42 is returned only while the last activity is recent and consent allows; an
        // hour-old activity or settings "010" each give null.
        prefs().edit().putLong("session_id", 42L).putLong("last_activity", now).apply();
        new DispatchRunnable(rt.events, callback).run();
        prefs().edit().putLong("last_activity", now - 3600000L).apply();
        new DispatchRunnable(rt.events, callback).run();
        prefs().edit().putLong("last_activity", now).putString("consent_settings", "010").apply();
        new DispatchRunnable(rt.events, callback).run();
        assertEquals(Arrays.asList(42L, null, null), answers);
    }

    @Test
    public void dmaConsentNeedsPrecedence() throws Exception {
        start();
        // The first DMA consent is stored as shown; a later one with 40 leaves the stored string
        // unchanged.
        work(new DispatchRunnable(6, new DmaConsent(true, 0, null, null), rt.events));
        String stored = prefs().getString("dma_consent_settings", null);
        assertEquals("0;002;null;null", stored);
        work(new DispatchRunnable(6, new DmaConsent(false, 40, null, null), rt.events));
        assertEquals(stored, prefs().getString("dma_consent_settings", null));
    }
}
