/*
 * A plain BaseFuture subtype that ForwardingFuture builds on.
 */
package listenable;

import app.dispatch.BaseFuture;

public class ObservableFuture extends BaseFuture {
}
