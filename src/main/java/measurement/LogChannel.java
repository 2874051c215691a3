/*
 * Writes messages to the Android log under the tag "FA" at the channel's fixed priority.
 */
package measurement;

import android.util.Log;

public final class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void message(String message) {
        Log.println(this.priority, "FA", message);
    }

    public void messageWithArg(Object arg, String message) {
        // For example, messageWithArg(true, "Setting app measurement enabled") logs "Setting app
        // measurement enabled: true", and a null arg prints as null.
        message(message + ": " + arg);
    }

    public void messageWithArgs(Object arg, Object arg2, String message) {
        message(message + ": " + arg + ", " + arg2);
    }

    public void log(String message) {
        message(message);
    }

    public void logValue(Object value, String message) {
        messageWithArg(value, message);
    }
}
