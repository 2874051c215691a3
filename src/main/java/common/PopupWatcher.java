/*
 * Bridges a text view's popup dismissal to a dropdown state object.
 */
package common;

import android.widget.AutoCompleteTextView;
import app.dispatch2.DispatchRunnable;

/** Records in the dropdown state whether the text view's popup shows, after it is dismissed. */
public final class PopupWatcher {
    public final Object dropdown;

    public PopupWatcher(AutoCompleteTextView view, Object dropdown) {
        this.dropdown = dropdown;
        // Posting defers the step until the view's queue reaches it, after the dismissal handling
        // has returned.
        view.setOnDismissListener(() -> view.post(new DispatchRunnable(18, view, this)));
    }
}
