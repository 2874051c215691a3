/*
 * Links one request to its tracker and its target future; ChainedFuture sets the tracker busy, and
 * onFailure clears it.
 */
package app.dispatch;

/** One level request: target ends with [request, level, options] or with the failure. */
public final class ValueCallback {
    public final ValueTracker tracker;
    public final BaseFuture target;
    public final Object request;
    public final Object options;

    public ValueCallback(ValueTracker tracker, BaseFuture target, Object request, Object options) {
        this.tracker = tracker;
        this.target = target;
        this.request = request;
        this.options = options;
    }

    public void onFailure(Throwable error) {
        // busy is cleared before the target fails, so the target's listeners already see the
        // tracker idle.
        this.tracker.busy.set(false);
        this.target.setException(error);
    }
}
