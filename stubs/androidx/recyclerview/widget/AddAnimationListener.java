// Stand-in for the item animator's add listener: on end the view is opaque again, the listener is
// dropped, the holder leaves the running list and the animator counts the animation finished.
package androidx.recyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;
import java.util.ArrayList;

public class AddAnimationListener extends AnimatorListenerAdapter {
    private final DefaultItemAnimator animator;
    private final ViewHolder holder;
    final View view;
    private final ViewPropertyAnimator animation;
    private final ArrayList running;

    public AddAnimationListener(DefaultItemAnimator animator, ViewHolder holder, View view, ViewPropertyAnimator animation) {
        this(animator, holder, view, animation, animator.addAnimations);
    }

    AddAnimationListener(DefaultItemAnimator animator, ViewHolder holder, View view, ViewPropertyAnimator animation, ArrayList running) {
        this.animator = animator;
        this.holder = holder;
        this.view = view;
        this.animation = animation;
        this.running = running;
    }

    /** Undoes what the animation changed, also when it was cancelled halfway. */
    void reset() {
        this.view.setAlpha(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        reset();
        this.animation.setListener(null);
        this.running.remove(this.holder);
        this.animator.finished++;
    }
}
