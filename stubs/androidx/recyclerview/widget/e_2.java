// Stand-in for the item animator's move listener: as the add listener, but on end the moved axes
// are back at translation 0 and the holder leaves the running moves.
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class e_2 extends d_2 {
    private final int deltaX;
    private final int deltaY;

    public e_2(i_2 animator, f0_2 holder, int deltaX, View view, int deltaY, ViewPropertyAnimator animation) {
        super(animator, holder, view, animation, animator.p);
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
