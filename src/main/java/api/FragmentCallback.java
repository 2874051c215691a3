package api;

import android.app.Activity;

public abstract class FragmentCallback {
    public final LifecycleHost host;

    protected FragmentCallback(LifecycleHost host) {
        this.host = host;
    }

    public Activity getHostActivity() {
        return this.host;
    }
}
