/*
 * Robolectric tests of connection handling on the main looper: request timeouts over a messenger
 * binding, connecting a held client on status changes, broker refusal, and how a resolution
 * fragment reacts to statuses by launching, showing dialogs or recording a failure. Each step runs
 * its work and then calls idle, which advances the looper's fake clock so delayed callbacks due
 * within 31 seconds run. The fields build one manager whose client map holds holder under key, so
 * failures for request and the fragment's resolutions are read back from holder.failure.
 */
package api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInstaller.SessionParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import broker.ServiceBroker;
import client.ApiClient;
import com.google.android.gms.common.api.GoogleApiActivity;
import common.AccountAccess;
import connection.AvailabilityHelper;
import connection.ConnectionStatus;
import connection.ServicesUtil;
import ipc.MessengerConnection;
import ipc.PendingRequest;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConnJobsTest {
    Application app = RuntimeEnvironment.getApplication();
    ApiManager manager = new ApiManager(Looper.getMainLooper());
    ApiKey key = new ApiKey();
    ApiClient client = new ApiClient(false, Set.of("s"));
    ConnectionRequest request = new ConnectionRequest(manager, key, client, null, Set.of());
    ClientHolder holder = new ClientHolder(7, request);
    ActivityController<LifecycleHost> controller;
    LifecycleHost host;
    ResolutionFragment fragment;

    @Before
    public void setUp() {
        // Registers the shared holder before each test so that failures from status and resolve
        // calls land in it.
        manager.clients.put(key, holder);
        // setup() drives the host activity to resumed, so the fragment starts with a started host.
        controller = Robolectric.buildActivity(LifecycleHost.class).setup();
        host = controller.get();
        fragment = new ResolutionFragment(host, manager, new AvailabilityHelper());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    void status(int code, ConnectionRequest r) {
        manager.onStatus(new ConnectionStatus(code), r);
        idle();
    }

    void resolve(ConnectionStatus status) {
        fragment.resolve(status, 7);
        idle();
    }

    @Test
    public void timeoutFailsUnansweredAndUnbinds() throws Exception {
        ComponentName name = new ComponentName("a", "a.S");
        // The stub service answers only messages with what 2, replying with a what 2 message, so
        // lost is expected never to get an answer.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            try {
                if (m.what == 2) m.replyTo.send(Message.obtain(null, 2));
            } catch (Exception ignored) {
            }
            return true;
        }));
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.getBinder());
        MessengerConnection connection = new MessengerConnection(app, new Intent().setComponent(name), Looper.getMainLooper());
        PendingRequest lost = new PendingRequest(1, null), answered = new PendingRequest(2, null);
        connection.send(lost);
        connection.send(answered);
        idle();
        // After idle, the answered request has a result and the unanswered one fails with the
        // timeout message; no request stays pending and the service is unbound.
        assertNotNull(answered.result.get());
        try {
            lost.result.get();
            fail();
        } catch (ExecutionException e) {
            assertEquals("Timed out waiting for response", e.getCause().getMessage());
        }
        assertEquals(0, connection.pendingRequests.size());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }

    @Test
    public void resumeHeldClientWithSignInOrFail() {
        ApiClient signIn = new ApiClient(true, Set.of("s"));
        ConnectionRequest r = new ConnectionRequest(manager, new ApiKey(), signIn, new AccountAccess(new Account("u", "t")), Set.of("a"));
        // A first status for a request that is not held leaves the client without a service; once
        // the request is held under its key, the same status 0 connects it.
        status(0, r);
        assertNull(signIn.service);
        manager.clients.put(r.apiKey, new ClientHolder(1, r));
        status(0, r);
        assertTrue(r.connected);
        assertNotNull(signIn.service);
        // Status 4 for the shared request is recorded as holder's failure and leaves client
        // disconnected.
        status(4, request);
        assertEquals(4, holder.failure.errorCode);
        assertNull(client.service);
    }

    @Test
    public void brokerRefusalDisconnectsAndReports10() {
        status(0, request);
        assertNotNull(client.service);
        // refuse is static, so it is reset in finally to keep it from leaking into other tests.
        ServiceBroker.refuse = true;
        try {
            status(0, request);
        } finally {
            ServiceBroker.refuse = false;
        }
        assertNull(client.service);
        // A refusal after a successful connect drops the service and reports error code 10.
        assertEquals(10, holder.failure.errorCode);
    }

    @Test
    public void resolutionLaunchesOnlyWhileTheHostIsStarted() {
        ConnectionStatus status = new ConnectionStatus(4, PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        // With the host stopped, resolution records code 4 instead of launching; after restart it
        // starts GoogleApiActivity with request code 1.
        controller.pause().stop();
        resolve(status);
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        assertEquals(4, holder.failure.errorCode);
        controller.restart();
        resolve(status);
        var started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(GoogleApiActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void errorDialogElseFailureReport() {
        // Status 2 is expected to show a dialog, while status 8 clears pendingResult and records 8
        // in holder.
        resolve(new ConnectionStatus(2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        resolve(new ConnectionStatus(8));
        assertNull(fragment.pendingResult.get());
        assertEquals(8, holder.failure.errorCode);
    }

    @Test
    public void updatingDialogEndsAtOnceOrWhenPackageAdded() throws Exception {
        // The preset failure checks that status 18 clears it when no install session exists; the
        // dialog closes at once and no receiver stays registered.
        holder.failure = new ConnectionStatus(8);
        resolve(new ConnectionStatus(18));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(fragment.pendingResult.get());
        assertNull(holder.failure);
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());

        // An install session for the services package makes status 18 keep the dialog open, with
        // one package receiver, until that package is added.
        SessionParams params = new SessionParams(SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(ServicesUtil.PACKAGE);
        app.getPackageManager().getPackageInstaller().createSession(params);
        resolve(new ConnectionStatus(18));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x")));
        idle();
        assertTrue(dialog.isShowing());
        // Only this broadcast names the services package, so only it closes the dialog and
        // unregisters the receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + ServicesUtil.PACKAGE)));
        idle();
        assertFalse(dialog.isShowing());
        assertNull(fragment.pendingResult.get());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
