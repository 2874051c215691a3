/*
 * Finds the activity thread's stop method in two signatures once, at class load, and posts a stop
 * of an activity to the main thread using values read from its private fields.
 */
package compat;

import android.app.Activity;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import app.dispatch.TaskRunner;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The activity thread's hidden stop methods, looked up once; null where the platform lacks one. */
public final class RecreationSupport {
    public static final Method stopWithReason = find(IBinder.class, boolean.class, String.class);
    public static final Method stopWithoutReason = find(IBinder.class, boolean.class);

    private static Method find(Class... parameters) {
        try {
            // Any failure, such as a missing class or method or a refused access, leaves the field
            // null.
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameters);
            method.setAccessible(true);
            return method;
        } catch (Throwable th) {
            return null;
        }
    }

    /** Stops the activity on the main thread ahead of its recreation. */
    public static void stop(Activity activity) throws ReflectiveOperationException {
        // Both fields are read on the calling thread; the stop itself runs later on the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new TaskRunner(14, field(activity, "mMainThread"), field(activity, "mToken")));
    }

    private static Object field(Activity activity, String name) throws ReflectiveOperationException {
        Field field = Activity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }
}
