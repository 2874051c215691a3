// Stand-in for the material swipe-to-dismiss behavior: only its drag helper and the settle that
// hands the view to the settling job.
package com.google.android.material.behavior;

import android.view.View;
import app.dispatch2.DispatchRunnable;
import drag.DragHelper;

public final class SwipeDismissBehavior {
    public DragHelper dragHelper;

    /** Starts settling the released view toward left and keeps it settling frame by frame. */
    public void settle(View view, int left) {
        if (this.dragHelper == null) {
            this.dragHelper = new DragHelper(view.getContext());
        }
        if (this.dragHelper.smoothSlideViewTo(view, left, view.getTop())) {
            view.postOnAnimation(new DispatchRunnable(this, view, true));
        }
    }
}
