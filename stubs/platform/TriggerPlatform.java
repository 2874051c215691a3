// Stands in for the platform's trigger service (a host): hands out waiting trigger URIs and
// completes registrations, failing them with `failure` when set.
package platform;

import analytics.TriggerUri;
import app.dispatch2.FutureResult;
import java.util.ArrayList;
import java.util.List;

public final class TriggerPlatform {
    public static final List<TriggerUri> waiting = new ArrayList<>();
    public static volatile Throwable failure;

    public static synchronized List<TriggerUri> fetch() {
        List<TriggerUri> uris = new ArrayList<>(waiting);
        waiting.clear();
        return uris;
    }

    public static FutureResult register(String uri) {
        FutureResult result = new FutureResult();
        if (failure != null) {
            result.setException(failure);
        } else {
            result.set(uri);
        }
        return result;
    }
}
