/*
 * Holds the logger name and the upload target that LogTask reads when it runs.
 */
package vision;

// Sends vision events, under its name, to its upload.
public final class EventLogger {
    public final String name;
    public final EventUpload sink;

    public EventLogger(String name, EventUpload sink) {
        this.name = name;
        this.sink = sink;
    }

    public String getName() {
        return this.name;
    }
}
