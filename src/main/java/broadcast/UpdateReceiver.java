/*
 * Watches package broadcasts and runs its callback when the one about the services package
 * arrives; the callback can then unregister this receiver.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import callbacks.CallbackRunner;
import connection.ServicesUtil;

/** Runs its callback when the services package is added. */
public final class UpdateReceiver extends BroadcastReceiver {
    public Context context;
    private final CallbackRunner callback;

    public UpdateReceiver(CallbackRunner callback) {
        this.callback = callback;
        // Links back so the callback can reach this receiver and unregister it when it runs.
        callback.receiver = this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The resolution's filter takes only package data
        if (ServicesUtil.PACKAGE.equals(intent.getData().getSchemeSpecificPart())) {
            this.callback.run();
        }
    }

    /** At most once, under the lock the error resolution takes. */
    public synchronized void unregister() {
        if (this.context != null) {
            this.context.unregisterReceiver(this);
        }
        // Cleared on every call, so a second call finds null and unregisters nothing.
        this.context = null;
    }
}
