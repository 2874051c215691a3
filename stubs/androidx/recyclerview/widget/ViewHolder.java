// Stand-in for the list's view holder: the item view.
package androidx.recyclerview.widget;

import android.view.View;

public final class ViewHolder {
    public final View itemView;

    public ViewHolder(View view) {
        // Unlike RecyclerView.ViewHolder, this stub does not refuse a null view.
        this.itemView = view;
    }
}
