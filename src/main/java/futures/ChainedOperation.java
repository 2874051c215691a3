/*
 * Registers a TaskRunner on its source future in the constructor, to run on the given executor, so
 * the source's completion drives this future.
 */
package futures;

import app.dispatch.TaskRunner;
import java.util.concurrent.Executor;
import listenable.ObservableFuture;

/** Ends as its source future does (TaskRunner kind 1). */
public final class ChainedOperation extends ForwardingFuture {
    public ObservableFuture source;

    public ChainedOperation(ObservableFuture source, Executor executor) {
        this.source = source;
        source.addListener(new TaskRunner(1, source, this), executor);
    }
}
