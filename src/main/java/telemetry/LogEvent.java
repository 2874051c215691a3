/*
 * Snapshot of a scanner type and its options, taken from a builder.
 */
package telemetry;

import common.EventBuilder;
import vision.ScannerOptions;
import vision.ScannerType;

// A filled event, fixed when built.
public final class LogEvent {
    public final ScannerType type;
    public final ScannerOptions options;

    // The int tags the caller's variant of the event; only one variant is built.
    public LogEvent(EventBuilder builder, int variant) {
        this.type = builder.type;
        this.options = builder.options;
    }

    @Override
    public String toString() {
        // For example, TYPE_THIN with formats [1, 2] prints "TYPE_THIN [1, 2]".
        return this.type + " " + this.options.formats;
    }
}
