/*
 * Wraps the error a BaseFuture failed with, so that it can be stored as the future's value.
 */
package app.dispatch;

public final class FutureFailure {
    public final Throwable exception;

    public FutureFailure(Throwable exception) {
        this.exception = exception;
    }
}
