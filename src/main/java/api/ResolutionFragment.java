/*
 * Resolves a client's connection error in its host activity. resolve stores a ResolutionInfo and
 * posts a TaskRunner to the UI thread, or reports the failure at once if the host is stopped.
 * Cancelling the dialog reports the stored failure through ApiManager, which marks the client
 * failed.
 */
package api;

import android.content.DialogInterface;

import app.dispatch.TaskRunner;
import connection.AvailabilityHelper;
import connection.ConnectionStatus;

import java.util.concurrent.atomic.AtomicReference;

public final class ResolutionFragment extends FragmentCallback implements DialogInterface.OnCancelListener {
    /**
     * Holds at most one pending resolution; a new resolve replaces an older one that is still
     * unresolved.
     */
    public final AtomicReference<ResolutionInfo> pendingResult = new AtomicReference<>();
    public final AvailabilityHelper availability;
    public final ApiManager manager;

    public ResolutionFragment(LifecycleHost host, ApiManager manager, AvailabilityHelper availability) {
        super(host);
        this.manager = manager;
        this.availability = availability;
    }

    public void resolve(ConnectionStatus status, int clientId) {
        // Errors are resolved only in a started host, so a stopped one fails the client rather than leave it waiting
        if (!this.started) {
            this.manager.reportFailure(status, clientId);
            return;
        }
        ResolutionInfo info = new ResolutionInfo(status, clientId);
        this.pendingResult.set(info);
        this.host.runOnUiThread(new TaskRunner(18, info, this));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // getAndSet makes a cancel report only once; a second cancel finds null and does nothing.
        ResolutionInfo info = this.pendingResult.getAndSet(null);
        if (info != null) {
            this.manager.reportFailure(info.status, info.clientId);
        }
    }
}
