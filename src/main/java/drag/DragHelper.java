/*
 * Starts a timed scroll from a view's position to a target, then on each frame call moves the view
 * to where the scroller says it should be.
 */
package drag;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

/** Moves a released view toward a target position, one animation frame at a time. */
public final class DragHelper {
    private final OverScroller scroller;
    private View view;

    public DragHelper(Context context) {
        this.scroller = new OverScroller(context);
    }

    /** Returns whether the view has a distance left to settle. */
    public boolean smoothSlideViewTo(View view, int left, int top) {
        this.view = view;
        int dx = left - view.getLeft();
        int dy = top - view.getTop();
        // The duration is a fixed 256 ms, whatever the distance.
        this.scroller.startScroll(view.getLeft(), view.getTop(), dx, dy, 256);
        return dx != 0 || dy != 0;
    }

    /** Moves the view to the scroller's current position; false once it has arrived. */
    public boolean continueSettling() {
        if (this.view == null) {
            return false;
        }
        boolean settling = this.scroller.computeScrollOffset();
        // Offsets are differences from the current position: a view at left 100 heading to 40,
        // with currX at 70, moves by -30.
        this.view.offsetLeftAndRight(this.scroller.getCurrX() - this.view.getLeft());
        this.view.offsetTopAndBottom(this.scroller.getCurrY() - this.view.getTop());
        if (!settling) {
            // Forgetting the view makes later calls return false until the next slide.
            this.view = null;
        }
        return settling;
    }
}
