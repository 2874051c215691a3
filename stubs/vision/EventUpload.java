// Stand-in for the upload behind the vision event logger (a host): keeps what it is sent and logs it.
package vision;

import android.util.Log;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import telemetry.LogEvent;

public final class EventUpload {
    public final List<String> sent = new CopyOnWriteArrayList<>();

    public void upload(String name, EventType type, LogEvent event) {
        String line = name + " " + type + " " + event;
        this.sent.add(line);
        Log.i("EventUpload", line);
    }
}
