/*
 * One request to the messenger service: an id that becomes the message's what and the map key, the
 * data bundle to send, and a future for the outcome.
 */
package ipc;

import android.os.Bundle;

import errors.RequestException;

import java.util.concurrent.CompletableFuture;

public final class PendingRequest {
    public final int requestId;
    public final Bundle data;
    /** Completes once, with the reply's data or the failure. */
    public final CompletableFuture<Bundle> result = new CompletableFuture<>();

    public PendingRequest(int requestId, Bundle data) {
        this.requestId = requestId;
        this.data = data;
    }

    public void fail(RequestException e) {
        this.result.completeExceptionally(e);
    }
}
