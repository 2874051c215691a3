/*
 * Creates its connection handler at construction, so the handler is set for the client's whole
 * life.
 */
package measurement;

// analytics.ServiceClient under the name the runtime uses; it also makes the connection callback.
public final class ServiceClient extends analytics.ServiceClient {
    public ServiceClient(MeasurementRuntime runtime) {
        super(runtime);
        this.handler = new ServiceConnectionHandler(this);
    }
}
