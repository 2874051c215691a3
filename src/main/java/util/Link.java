/*
 * A ValueEntry subclass that adds no state of its own.
 */
package util;

import values.ValueEntry;

public final class Link extends ValueEntry {
    public Link(int unused) {
        super(unused);
    }
}
