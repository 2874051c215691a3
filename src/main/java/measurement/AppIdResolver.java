/*
 * Looks up the string resource by name in the app's own package at run time; getIdentifier gives
 * ID_NULL when it is absent, and then the hint is returned.
 */
package measurement;

import android.content.Context;
import android.content.res.Resources;

// The "google_app_id" string resource, else the hint.
public final class AppIdResolver {
    public static String resolve(Context context, String hint) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("google_app_id", "string", context.getPackageName());
        return id != Resources.ID_NULL ? resources.getString(id) : hint;
    }
}
