/*
 * A mutable holder for a scanner event's type and options; both fields start null.
 */
package common;

import vision.ScannerOptions;
import vision.ScannerType;

// The fields of a scanner event while they are being filled.
public final class EventBuilder {
    public ScannerType type;
    public ScannerOptions options;
}
