/*
 * The two scanner kinds that an event records.
 */
package vision;

public enum ScannerType {
    TYPE_THICK,
    TYPE_THIN
}
