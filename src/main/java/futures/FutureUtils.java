/*
 * Reads a finished future's outcome without blocking: the stored value, or its failure rethrown.
 */
package futures;

import app.dispatch.BaseFuture;
import app.dispatch.FutureFailure;
import app.dispatch.TextFormat;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class FutureUtils {
    public static Object getDone(BaseFuture future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException(TextFormat.format("Future was expected to be done: %s", future));
        }
        // The field holds either the result or a FutureFailure wrapping the exception.
        Object value = future.value;
        if (!(value instanceof FutureFailure)) {
            return value;
        }
        Throwable error = ((FutureFailure) value).exception;
        // A cancellation passes through unwrapped; any other failure comes wrapped in
        // ExecutionException.
        if (error instanceof CancellationException) {
            throw (CancellationException) error;
        }
        throw new ExecutionException(error);
    }
}
