/*
 * Builds a user message from the app's label followed by a sentence picked by error code.
 */
package common;

import android.content.Context;

public final class ErrorMessages {
    public static String getMessage(Context context, int code) {
        // For example, code 7 matches none of 18, 1 or 2 and gives "<label> could not connect
        // (error 7)."
        return context.getApplicationInfo().loadLabel(context.getPackageManager()) + (code == 18 ? " waits for the services app to update."
                : code == 1 ? " needs the services app." : code == 2 ? " needs the services app updated." : " could not connect (error " + code + ").");
    }
}
