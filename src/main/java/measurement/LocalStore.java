/*
 * read copies the queued events and empties the list under the object's lock, so no event is
 * returned by two reads.
 */
package measurement;

import java.util.ArrayList;
import java.util.List;

// Events waiting for the service.
public final class LocalStore extends ArrayList<EventParcel> {
    public synchronized List<EventParcel> read() {
        List<EventParcel> events = new ArrayList<>(this);
        clear();
        return events;
    }
}
