/*
 * Holds an app's identifying fields for the measurement runtime; the app id is the package name,
 * and reset clears the timestamp and both stored app instance ids.
 */
package measurement;

import analytics.Component;
import java.util.List;

public final class AppIdentity extends Component {
    public final long sdkVersion, dynamiteVersion;
    public String packageName, installerPackage, versionName, appName, googleAppId;
    public int versionCode, instantApp;
    public List safelistedEvents;
    public long timestamp;
    /**
     * Volatile, so a write on one thread is seen by readers on others.
     */
    public volatile String currentId;

    public AppIdentity(MeasurementRuntime runtime, long sdkVersion, long dynamiteVersion) {
        super(runtime);
        this.sdkVersion = sdkVersion;
        this.dynamiteVersion = dynamiteVersion;
    }

    public String getAppId() {
        return this.packageName;
    }

    public String getGoogleAppId() {
        return this.googleAppId;
    }

    // A changed user id drops the stored and cached app instance id.
    public void reset() {
        this.timestamp = 0L;
        rt().storage.appInstanceId.set(null);
        rt().events.cachedAppInstanceId.set(null);
    }
}
