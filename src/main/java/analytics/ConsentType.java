/*
 * Re-exports the measurement ANALYTICS_STORAGE constant under the analytics package.
 */
package analytics;

public final class ConsentType {
    public static final measurement.ConsentType ANALYTICS_STORAGE = measurement.ConsentType.ANALYTICS_STORAGE;
}
