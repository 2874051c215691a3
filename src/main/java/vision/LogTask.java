/*
 * Deferred upload job: it captures its arguments when built and makes one sink call on each run.
 */
package vision;

import telemetry.LogEvent;

// Hands one event, its type and the logger's name to the logger's upload.
public final class LogTask implements Runnable {
    private final EventLogger logger;
    private final LogEvent event;
    private final EventType type;
    private final String name;

    // The int tags the caller's variant of the task; only one variant is built.
    public LogTask(EventLogger logger, LogEvent event, EventType type, String name, int kind) {
        this.logger = logger;
        this.event = event;
        this.type = type;
        this.name = name;
    }

    @Override
    public void run() {
        // Passes the name given to the constructor, not logger.name, so the two can differ; each
        // run uploads again.
        this.logger.sink.upload(this.name, this.type, this.event);
    }
}
