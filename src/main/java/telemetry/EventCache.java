/*
 * Holds one process-wide concurrent map of pending log events.
 */
package telemetry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Events waiting to be sent, by key.
public final class EventCache {
    public static final Map<Object, LogEvent> pending = new ConcurrentHashMap<>();
}
