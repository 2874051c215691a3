// Stand-in for the item animator's move listener: as the add listener, but on end the moved axes
// are back at translation 0 and the holder leaves the running moves.
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class MoveAnimationListener extends AddAnimationListener {
    private final int deltaX;
    private final int deltaY;

    public MoveAnimationListener(DefaultItemAnimator animator, ViewHolder holder, int deltaX, View view, int deltaY, ViewPropertyAnimator animation) {
        super(animator, holder, view, animation, animator.moveAnimations);
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    @Override
    void reset() {
        if (this.deltaX != 0) {
            this.view.setTranslationX(0.0f);
        }
        if (this.deltaY != 0) {
            this.view.setTranslationY(0.0f);
        }
    }
}
