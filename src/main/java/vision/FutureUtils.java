package vision;

/** getDone(future) is futures.FutureUtils' own. */
public final class FutureUtils extends futures.FutureUtils {
}
