// Stand-in for the list's default item animator, for fade-in additions and moves only: the add and
// move durations, the pending addition and move batches, and the holders whose add and move
// animations run.
package androidx.recyclerview.widget;

import android.view.View;
import app.dispatch.TaskRunner;
import app.dispatch2.DispatchRunnable;
import java.util.ArrayList;

public final class DefaultItemAnimator {
    public long addDuration = 120;
    public long moveDuration = 250;
    public final ArrayList additionsList = new ArrayList();
    public final ArrayList movesList = new ArrayList();
    public final ArrayList addAnimations = new ArrayList();
    public final ArrayList moveAnimations = new ArrayList();
    private final ArrayList pendingAdditions = new ArrayList();
    private final ArrayList pendingMoves = new ArrayList();
    /** Animations ended so far, counted by the end listeners. */
    public int finished;

    public void animateAdd(ViewHolder holder) {
        // A view has one animator: an animation still running there ends first, through its listener
        holder.itemView.animate().cancel();
        holder.itemView.setAlpha(0.0f);
        this.pendingAdditions.add(holder);
    }

    /** The view is already laid out at (toX, toY); it starts out drawn where it was. */
    public void animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        holder.itemView.animate().cancel();
        // A move with no delta is still queued here; the library's animator reports it finished at
        // once.
        holder.itemView.setTranslationX(fromX - toX);
        holder.itemView.setTranslationY(fromY - toY);
        this.pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
    }

    /** Posts each pending kind as one batch; additions fade in once the moves are done. */
    public void runPendingAnimations() {
        long delay = 0;
        if (!this.pendingMoves.isEmpty()) {
            ArrayList batch = new ArrayList(this.pendingMoves);
            this.pendingMoves.clear();
            this.movesList.add(batch);
            ((MoveInfo) batch.get(0)).holder.itemView.postOnAnimation(new DispatchRunnable(12, batch, this));
            delay = this.moveDuration;
        }
        if (!this.pendingAdditions.isEmpty()) {
            ArrayList batch = new ArrayList(this.pendingAdditions);
            this.pendingAdditions.clear();
            this.additionsList.add(batch);
            View view = ((ViewHolder) batch.get(0)).itemView;
            view.postOnAnimationDelayed(new TaskRunner(13, batch, this), delay);
        }
    }
}
