/*
 * Turns connection events into TaskRunner jobs that carry the event data and this handler, on the
 * worker of the runtime that owns the client.
 */
package measurement;

import android.content.ComponentName;

import app.dispatch.TaskRunner;

import connection.ConnectionStatus;

// The client's connection callback: the service side calls it from its own threads and it hands
// the event to the client's worker (TaskRunner kinds 8 and 9).
public final class ServiceConnectionHandler {
    public final ServiceClient client;

    public ServiceConnectionHandler(ServiceClient client) {
        this.client = client;
    }

    public void onServiceDisconnected(ComponentName name) {
        post(new TaskRunner(8, name, this));
    }

    public void onConnectionFailed(ConnectionStatus status) {
        post(new TaskRunner(9, status, this));
    }

    private void post(Runnable job) {
        ((MeasurementRuntime) this.client.host).scheduler.post(job);
    }
}
