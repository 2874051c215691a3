/*
 * Binds a Component to a measurement runtime and adds no behaviour of its own.
 */
package measurement;

import analytics.Component;

public final class CoreComponent extends Component {
    public CoreComponent(MeasurementRuntime runtime) {
        super(runtime);
    }
}
