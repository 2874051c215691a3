/*
 * A request that ServiceClient queues until a service exists and then sends through
 * client.service; kind picks the request and target carries the callback. Kind 6 answers through
 * the service's Consumer on the service's worker. Any other kind, including 1, sends consent.
 */
package analytics;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.BundleReceiver;

// A request a client sends once connected; kind 6 answers the session id to a BundleReceiver callback, kind 1
// sends the stored DMA consent.
public class ServiceTask implements Runnable {
    public final ServiceClient client;
    public final AppInfo app;
    public final Object target;
    public final int kind;

    public ServiceTask(ServiceClient client, AppInfo app, Object target, int kind) {
        this.client = client;
        this.app = app;
        this.target = target;
        this.kind = kind;
    }

    public void run() {
        MeasurementHost host = (MeasurementHost) this.client.host;
        if (this.kind == 6) {
            BundleReceiver callback = (BundleReceiver) this.target;
            // service must be set, so this task runs only after a connection exists.
            this.client.service.getSessionId(this.app, id -> {
                try {
                    if (id == null) {
                        // A missing or zero session id reaches the callback as a null bundle;
                        // otherwise sendLong wraps it under "r" and handles its own
                        // RemoteException.
                        callback.receive(null);
                    } else {
                        host.utils.sendLong(callback, id);
                    }
                } catch (RemoteException e) {
                    host.log.error.logValue(e, "getSessionId failed with exception");
                }
            });
            return;
        }
        // The string is read when the task runs, not when it is built, so consent saved while
        // waiting is the one sent; it is null when nothing was stored.
        this.client.service.setConsent(this.app, host.prefs.getPreferences().getString("dma_consent_settings", null));
    }
}
