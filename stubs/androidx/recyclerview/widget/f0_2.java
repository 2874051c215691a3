// Stand-in for the list's view holder: the item view.
package androidx.recyclerview.widget;

import android.view.View;

public final class f0_2 {
    public final View a;

    public f0_2(View view) {
        this.a = view;
    }
}
