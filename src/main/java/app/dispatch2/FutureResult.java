/*
 * A BaseFuture subtype with no members of its own.
 */
package app.dispatch2;

import app.dispatch.BaseFuture;

public final class FutureResult extends BaseFuture {
}
