/*
 * Client-side callback; subclasses decide what a ready message channel means.
 */
package browser;

import android.os.Bundle;

/** What a browser session tells its client. */
public abstract class SessionCallback {
    public abstract void onMessageChannelReady(Bundle extras);
}
