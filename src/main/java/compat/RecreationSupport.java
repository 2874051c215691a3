package compat;

import android.os.IBinder;
import java.lang.reflect.Method;

/** The activity thread's hidden stop methods, looked up once; null where the platform lacks one. */
public final class RecreationSupport {
    public static Method stopWithReason = find(IBinder.class, boolean.class, String.class);
    public static Method stopWithoutReason = find(IBinder.class, boolean.class);

    private static Method find(Class... parameters) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameters);
            method.setAccessible(true);
            return method;
        } catch (Throwable th) {
            return null;
        }
    }
}
