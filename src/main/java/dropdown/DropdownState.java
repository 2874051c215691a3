/*
 * A single mutable flag; its setter only assigns it.
 */
package dropdown;

/** Whether a dropdown's popup is showing. */
public final class DropdownState {
    public boolean popupShowing;

    public void setPopupShowing(boolean showing) {
        this.popupShowing = showing;
    }
}
