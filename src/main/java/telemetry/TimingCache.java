/*
 * Holds one process-wide concurrent map of start times, shared by every caller.
 */
package telemetry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Start times (uptime ms) of timed operations, by key.
public final class TimingCache {
    public static final Map<Object, Long> entries = new ConcurrentHashMap<>();
}
