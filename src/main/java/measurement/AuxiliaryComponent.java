/*
 * A runtime component whose attach runs the base attach first and then initialize.
 */
package measurement;

import analytics.Component;

// Attaching it also initializes it.
public final class AuxiliaryComponent extends Component {
    public AuxiliaryComponent(MeasurementRuntime runtime) {
        super(runtime);
    }

    public void attach() {
        super.attach();
        initialize();
    }
}
