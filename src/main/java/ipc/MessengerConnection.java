/*
 * Keeps requests keyed by id, binds when a request needs the service, sends each as a Message
 * whose reply returns to this handler, and unbinds once none waits. The methods that touch this
 * state synchronize on this object, so sends, connection callbacks and replies never interleave.
 */
package ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import app.dispatch.TaskRunner;
import errors.RequestException;

/** Sends requests to a bound messenger service; a reply has the request id as its what. */
public final class MessengerConnection extends Handler implements ServiceConnection {
    /**
     * Requests sent or waiting to be sent, keyed by request id, until a reply removes them.
     */
    public final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    private final Context context;
    private final Intent intent;
    /**
     * Non-null only between onServiceConnected and a disconnect or unbind.
     */
    private Messenger service;
    /**
     * Set from bindService's result, so a failed bind leaves it false and the next send tries
     * again.
     */
    private boolean bound;

    public MessengerConnection(Context context, Intent intent, Looper looper) {
        super(looper);
        this.context = context;
        this.intent = intent;
    }

    /** Binds first when needed; the request times out after 30 seconds. */
    public synchronized void send(PendingRequest request) {
        this.pendingRequests.put(request.requestId, request);
        // The timeout is scheduled before any sending, on this handler's looper.
        postDelayed(new TaskRunner(16, this, request), 30000);
        if (this.service != null) {
            deliver(request);
        } else if (!this.bound) {
            this.bound = this.context.bindService(this.intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    private void deliver(PendingRequest request) {
        Message message = Message.obtain(null, request.requestId);
        message.setData(request.data);
        message.replyTo = new Messenger(this);
        try {
            this.service.send(message);
        } catch (RemoteException e) {
            // It stays pending until its timeout unbinds
            request.fail(new RequestException("Send failed", e));
        }
    }

    public synchronized void maybeUnbind() {
        if (this.bound && this.pendingRequests.size() == 0) {
            // Unbinds only when no request is waiting, so an unbind never strands one.
            this.bound = false;
            this.service = null;
            this.context.unbindService(this);
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        this.service = new Messenger(binder);
        // Sends every request in the map, including those that waited while unbound.
        for (int i = 0; i < this.pendingRequests.size(); i++) {
            deliver(this.pendingRequests.valueAt(i));
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        this.service = null;
    }

    @Override
    public synchronized void handleMessage(Message reply) {
        PendingRequest request = this.pendingRequests.get(reply.what);
        if (request != null) {
            // Removed before completing, so a later reply with the same id is ignored; replies
            // with unknown ids are dropped.
            this.pendingRequests.remove(reply.what);
            request.result.complete(reply.getData());
            maybeUnbind();
        }
    }
}
