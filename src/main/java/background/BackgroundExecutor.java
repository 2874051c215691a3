/*
 * One shared worker thread, created when the class loads, so submitted tasks never overlap.
 */
package background;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// One background thread that runs its tasks in order.
public final class BackgroundExecutor {
    public static final ExecutorService INSTANCE = Executors.newSingleThreadExecutor();
}
