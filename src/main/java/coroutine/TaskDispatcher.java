/*
 * Posts work to a handler's looper and says when that looper already has pending messages.
 */
package coroutine;

import android.os.Handler;
import android.os.SystemClock;

// Runs what it is handed on a handler's looper.
public final class TaskDispatcher {
    public final Handler handler;

    public TaskDispatcher(Handler handler) {
        this.handler = handler;
    }

    // True while other work waits on the looper, so a long run yields to it.
    public boolean isDispatchNeeded() {
        // Looper.getQueue requires API 23.
        return !this.handler.getLooper().getQueue().isIdle();
    }

    // The context is the message token, so a caller can remove what it posted.
    public void dispatch(Object context, Runnable block) {
        // Posting at the current uptime puts the block behind messages already due, and
        // handler.removeCallbacksAndMessages(context) can cancel it.
        this.handler.postAtTime(block, context, SystemClock.uptimeMillis());
    }
}
