package state;

import function.Receiver;

/** A receiver of delivered pending values. */
public interface ValueReceiver extends Receiver {
}
