/*
 * An ObservableFuture completed through a Completer it creates over itself.
 */
package futures;

import concurrent.Completer;
import listenable.ObservableFuture;

/** A future whose outcome comes through its completer; a cancelled one drops its completer. */
public class ForwardingFuture extends ObservableFuture {
    public Completer completer = new Completer(this);

    public boolean cancel(boolean interrupt) {
        // Cleared before the cancel, so code reading the field afterwards finds no completer.
        this.completer = null;
        return super.cancel(interrupt);
    }
}
