package measurement;

import analytics.Component;

public class Logger extends Component {
    public final LogChannel verbose = new LogChannel(2), debug = new LogChannel(3), info = new LogChannel(4), notice = new LogChannel(4),
            warning = new LogChannel(5), error = new LogChannel(6), internalError = new LogChannel(7);

    public Logger(MeasurementRuntime runtime) {
        super(runtime);
    }

    public static String safeAppId(String appId) {
        return appId == null ? null : appId.replaceAll("(?<=.{4}).", "*");
    }
}
