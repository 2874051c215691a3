/*
 * Fills a %s template with one argument for log messages.
 */
package app.dispatch;

public final class TextFormat {
    // Puts the argument in place of %s, or its class name when its toString throws.
    public static String format(String template, Object arg) {
        String text;
        try {
            text = String.valueOf(arg);
        } catch (RuntimeException e) {
            text = arg.getClass().getName();
        }
        // Every %s gets the same text: "%s-%s" with 7 gives "7-7", and a null arg gives "null".
        return template.replace("%s", text);
    }
}
