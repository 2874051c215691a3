// Stand-in for the list's default item animator: only the pending and running lists and the
// durations that the add and move jobs use.
package androidx.recyclerview.widget;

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
    public int finished;

    /** Queues the holders as one batch of additions and posts the job that starts them. */
    public void animateAdds(ArrayList holders) {
        ArrayList additions = new ArrayList(holders);
        this.l.add(additions);
        ((f0_2) holders.get(0)).a.post(new TaskRunner(13, additions, this));
    }

    /** Queues the moves as one batch and posts the job that starts them. */
    public void animateMoves(ArrayList moves) {
        ArrayList batch = new ArrayList(moves);
        this.m.add(batch);
        ((h_2) moves.get(0)).a.a.post(new DispatchRunnable(12, batch, this));
    }

    public void dispatchFinished(f0_2 holder) {
        this.finished++;
    }
}
