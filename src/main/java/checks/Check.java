/*
 * Short-named wrappers around the Checks helpers; checkState throws with a null message.
 */
package checks;

import common.Checks;

public final class Check extends Checks {
    public static <T> T checkNotNull(T value) {
        return notNull(value);
    }

    public static String checkNotEmpty(String value) {
        return notEmpty(value);
    }

    public static void checkState(boolean valid) {
        state(null, valid);
    }
}
