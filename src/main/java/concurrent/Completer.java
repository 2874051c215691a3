/*
 * Exposes a BaseFuture's set and setException through a separate object; each returns the future's
 * own result for that call.
 */
package concurrent;

import app.dispatch.BaseFuture;

public final class Completer {
    private final BaseFuture future;

    public Completer(BaseFuture future) {
        this.future = future;
    }

    public boolean set(Object value) {
        return this.future.set(value);
    }

    public boolean setException(Throwable error) {
        return this.future.setException(error);
    }
}
