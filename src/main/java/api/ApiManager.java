/*
 * A Handler on a given looper that tracks client holders by ApiKey and routes connection events.
 * reportFailure sends message 5 with the client id, and handleMessage passes it to the matching
 * holder. Message 3 clears stored failures and resumes those clients by posting a status 0 through
 * onStatus.
 */
package api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.dispatch.TaskRunner;
import connection.ConnectionStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiManager extends Handler {
    public final Map<ApiKey, ClientHolder> clients = new ConcurrentHashMap<>();
    /**
     * The same object as this, exposed as a plain Handler.
     */
    public final Handler handler = this;

    public ApiManager(Looper looper) {
        super(looper);
    }

    /** A connection status arrived for the request. */
    public void onStatus(ConnectionStatus status, ConnectionRequest request) {
        post(new TaskRunner(17, status, request));
    }

    public void reportFailure(ConnectionStatus status, int clientId) {
        // arg1 carries the client id and obj the status; the message is handled later on the
        // looper.
        sendMessage(obtainMessage(5, clientId, 0, status));
    }

    /** 3: the services update is over, failed clients resume; 5: a client failed. */
    @Override
    public void handleMessage(Message message) {
        // Every holder is checked, so several holders sharing one id all fail.
        for (ClientHolder holder : this.clients.values()) {
            if (message.what == 3 && holder.failure != null) {
                holder.failure = null;
                // Holders without a stored failure are skipped.
                onStatus(new ConnectionStatus(0), holder.request);
            } else if (message.what == 5 && holder.id == message.arg1) {
                holder.onFailed((ConnectionStatus) message.obj, null);
            }
        }
    }
}
