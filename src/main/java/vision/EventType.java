/*
 * Kinds of vision event passed along with an upload; only one is defined.
 */
package vision;

public enum EventType {
    ON_DEVICE_BARCODE_CLOSE
}
