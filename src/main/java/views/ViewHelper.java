package views;

import java.util.WeakHashMap;

/** Per-view state kept without holding the views alive. */
public final class ViewHelper {
    public static final WeakHashMap viewCache = new WeakHashMap();
}
