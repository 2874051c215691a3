// Stand-in for the list's default item animator, for fade-in additions and moves only: c and e are
// the add and move durations, l and m the pending addition and move batches, o and p the holders
// whose add and move animations run.
package androidx.recyclerview.widget;

import android.view.View;
import app.dispatch.TaskRunner;
import app.dispatch2.DispatchRunnable;
import java.util.ArrayList;

public final class i_2 {
    public long c = 120;
    public long e = 250;
    public final ArrayList l = new ArrayList();
    public final ArrayList m = new ArrayList();
    public final ArrayList o = new ArrayList();
    public final ArrayList p = new ArrayList();
    private final ArrayList additions = new ArrayList();
    private final ArrayList moves = new ArrayList();
    /** Animations ended so far, counted by the end listeners. */
    public int finished;

    public void animateAdd(f0_2 holder) {
        // A view has one animator: an animation still running there ends first, through its listener
        holder.a.animate().cancel();
        holder.a.setAlpha(0.0f);
        this.additions.add(holder);
    }

    /** The view is already laid out at (toX, toY); it starts out drawn where it was. */
    public void animateMove(f0_2 holder, int fromX, int fromY, int toX, int toY) {
        holder.a.animate().cancel();
        holder.a.setTranslationX(fromX - toX);
        holder.a.setTranslationY(fromY - toY);
        this.moves.add(new h_2(holder, fromX, fromY, toX, toY));
    }

    /** Posts each pending kind as one batch; additions fade in once the moves are done. */
    public void runPendingAnimations() {
        long delay = 0;
        if (!this.moves.isEmpty()) {
            ArrayList batch = new ArrayList(this.moves);
            this.moves.clear();
            this.m.add(batch);
            ((h_2) batch.get(0)).a.a.postOnAnimation(new DispatchRunnable(12, batch, this));
            delay = this.e;
        }
        if (!this.additions.isEmpty()) {
            ArrayList batch = new ArrayList(this.additions);
            this.additions.clear();
            this.l.add(batch);
            View view = ((f0_2) batch.get(0)).a;
            view.postOnAnimationDelayed(new TaskRunner(13, batch, this), delay);
        }
    }
}
