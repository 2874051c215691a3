/*
 * Wraps a client's callback with the handler it must be called on, so each session call is posted
 * there rather than run on the caller's thread.
 */
package browser;

import android.os.Bundle;
import android.os.Handler;
import app.dispatch2.DispatchRunnable;

/** Hands the session's calls to the client's callback on the client's handler. */
public final class SessionCallbackProxy {
    public final SessionCallback callback;
    private final Handler handler;

    public SessionCallbackProxy(SessionCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void onMessageChannelReady(Bundle extras) {
        this.handler.post(new DispatchRunnable(20, extras, this));
    }
}
