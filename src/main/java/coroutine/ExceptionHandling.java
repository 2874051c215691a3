/*
 * Reports a throwable to the current thread's uncaught-exception handler, as if the thread had
 * thrown it.
 */
package coroutine;

public final class ExceptionHandling {
    // The context carries no handler of its own here, so the thread's uncaught-exception handler gets it.
    public static void handle(Object context, Throwable th) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, th);
    }
}
