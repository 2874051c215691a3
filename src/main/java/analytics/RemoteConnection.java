/*
 * Tries to bind the service through ServiceHost and reports the outcome: a failure goes to the
 * client's handler, and a success is posted to the runtime's scheduler as DispatchRunnable kind 8
 * together with the service.
 */
package analytics;

import app.dispatch2.DispatchRunnable;

import connection.ConnectionStatus;

import measurement.MeasurementRuntime;

import service.ServiceHost;

// One attempt of a client to bind the service, run on the client's connection executor.
public final class RemoteConnection implements Runnable {
    public final ServiceClient client;
    /**
     * Cleared only on failure; ServiceClient.connect starts no new attempt while it is true.
     */
    public volatile boolean connecting = true;

    public RemoteConnection(ServiceClient client) {
        this.client = client;
    }

    // A stopped service refuses with 7777, which the callback retries later.
    public void run() {
        RemoteService service = ServiceHost.INSTANCE.bind(this.client.handler);
        if (service == null) {
            synchronized (this) {
                this.connecting = false;
            }
            this.client.handler.onConnectionFailed(new ConnectionStatus(7777));
            return;
        }
        ((MeasurementRuntime) this.client.host).scheduler.post(new DispatchRunnable(8, service, this));
    }
}
