// Stand-in for the item animator's add listener: on end the view is opaque again, the listener is
// dropped and the holder leaves the running additions.
package androidx.recyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class d_2 extends AnimatorListenerAdapter {
    private final i_2 animator;
    private final f0_2 holder;
    private final View view;
    private final ViewPropertyAnimator animation;

    public d_2(i_2 animator, f0_2 holder, View view, ViewPropertyAnimator animation) {
        this.animator = animator;
        this.holder = holder;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.view.setAlpha(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.animation.setListener(null);
        this.animator.o.remove(this.holder);
        this.animator.dispatchFinished(this.holder);
    }
}
