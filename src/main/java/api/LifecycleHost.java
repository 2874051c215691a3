/*
 * An activity that tracks whether it is started and pushes that flag to every registered
 * FragmentCallback from onStart and onStop.
 */
package api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The activity whose lifecycle a fragment follows. */
public class LifecycleHost extends Activity {
    /**
     * Filled by FragmentCallback's constructor and never pruned here, so registered fragments stay
     * as long as the host does.
     */
    final List<FragmentCallback> fragments = new ArrayList<>();
    boolean started;

    @Override
    protected void onStart() {
        super.onStart();
        // Set after super.onStart, so fragments see the flag only once the activity itself has
        // started.
        setStarted(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setStarted(false);
    }

    // The host's fragments are started from its onStart until its onStop.
    private void setStarted(boolean started) {
        this.started = started;
        for (FragmentCallback fragment : this.fragments) {
            fragment.started = started;
        }
    }
}
