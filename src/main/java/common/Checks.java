/*
 * Argument and state guards that throw on failure; notNull and notEmpty return their argument, so
 * they fit inside expressions.
 */
package common;

public class Checks {
    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static String notEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    /**
     * The message may be null, and the exception then has none.
     */
    public static void state(String message, boolean valid) {
        if (!valid) {
            throw new IllegalStateException(message);
        }
    }
}
