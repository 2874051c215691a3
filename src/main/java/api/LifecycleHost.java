package api;

import android.app.Activity;

/** The activity whose lifecycle a fragment follows. */
public class LifecycleHost extends Activity {
}
