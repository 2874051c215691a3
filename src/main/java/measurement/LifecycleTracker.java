/*
 * A runtime component that builds a SessionHelper for the same runtime; MeasurementRuntime
 * installs that helper as the host's sessionHelper.
 */
package measurement;

import analytics.Component;
import analytics.SessionHelper;

// Its handler keeps the session.
public final class LifecycleTracker extends Component {
    public final SessionHelper handler;

    public LifecycleTracker(MeasurementRuntime runtime) {
        super(runtime);
        this.handler = new SessionHelper(runtime);
    }
}
