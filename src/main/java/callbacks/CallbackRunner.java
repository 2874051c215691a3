/*
 * A runnable whose kind picks its action; only kind 13 does anything, ending an update wait.
 */
package callbacks;

import android.app.AlertDialog;
import android.os.Handler;

import api.ResolutionFragment;
import app.dispatch.TaskRunner;
import broadcast.UpdateReceiver;

/** Kind 13 ends the error resolution's updating dialog: owner is that TaskRunner, value its dialog. */
public final class CallbackRunner implements Runnable {
    public final Object owner;
    public final Object value;
    public final int kind;
    /**
     * Set by the UpdateReceiver constructor, and it must be set before run, which unregisters
     * through it.
     */
    public UpdateReceiver receiver;

    public CallbackRunner(Object owner, Object value, int kind, boolean unused) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 13) {
            ResolutionFragment fragment = (ResolutionFragment) ((TaskRunner) this.owner).secondary;
            // Clears the fragment's pending result before telling its manager, then closes the
            // dialog and stops listening for package broadcasts.
            fragment.pendingResult.set(null);
            Handler handler = fragment.manager.handler;
            handler.sendMessage(handler.obtainMessage(3));
            AlertDialog dialog = (AlertDialog) this.value;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            this.receiver.unregister();
        }
    }
}
