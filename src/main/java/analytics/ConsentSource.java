/*
 * Orders consent sources so that a lower number overrides a higher one.
 */
package analytics;

// Consent sources: -10 manifest, 0 app, 30 start parameters, 40 TCF, 100 none.
public final class ConsentSource {
    public static boolean hasPrecedence(int source, int storedSource) {
        // Equal sources also win: hasPrecedence(30, 30) is true.
        return source <= storedSource;
    }
}
