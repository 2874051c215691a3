/*
 * A runtime component with one LogChannel per level; notice shares the INFO priority with info.
 */
package measurement;

import analytics.Component;

import android.util.Log;

public class Logger extends Component {
    public final LogChannel verbose = new LogChannel(Log.VERBOSE), debug = new LogChannel(Log.DEBUG), info = new LogChannel(Log.INFO),
            notice = new LogChannel(Log.INFO), warning = new LogChannel(Log.WARN), error = new LogChannel(Log.ERROR),
            internalError = new LogChannel(Log.ASSERT);

    public Logger(MeasurementRuntime runtime) {
        super(runtime);
    }

    public static String safeAppId(String appId) {
        // Masks every character after the fourth, so "1:12345" becomes "1:12***"; short ids and
        // null pass through unchanged.
        return appId == null ? null : appId.replaceAll("(?<=.{4}).", "*");
    }
}
