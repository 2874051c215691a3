/*
 * Base for a fragment-like object tied to a LifecycleHost: it registers itself with the host when
 * constructed and then mirrors the host's started flag.
 */
package api;

import android.app.Activity;

public abstract class FragmentCallback {
    public final LifecycleHost host;
    /** Set by the host's lifecycle; a fragment of a started host starts out started. */
    public boolean started;

    protected FragmentCallback(LifecycleHost host) {
        this.host = host;
        this.started = host.started;
        host.fragments.add(this);
    }

    public Activity getHostActivity() {
        return this.host;
    }
}
