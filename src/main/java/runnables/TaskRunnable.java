/*
 * A Runnable tied to a TaskRunner; run posts the reconnect of that runner's client to the worker
 * of the client's runtime.
 */
package runnables;

import app.dispatch.TaskRunner;

import measurement.MeasurementRuntime;
import measurement.ServiceClient;
import measurement.ServiceConnectionHandler;

// A delayed follow-up of a TaskRunner. Kind 9, the only one built, retries the connection of a
// failed-connection runner's client on the client's worker.
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final TaskRunner runner;

    public TaskRunnable(int kind, TaskRunner runner) {
        this.kind = kind;
        this.runner = runner;
    }

    public void run() {
        // The runner's secondary must be a ServiceConnectionHandler, and run never looks at kind.
        ServiceClient client = ((ServiceConnectionHandler) this.runner.secondary).client;
        ((MeasurementRuntime) client.host).scheduler.post(client::reconnect);
    }
}
