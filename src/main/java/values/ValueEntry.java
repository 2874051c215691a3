/*
 * Singly linked node: next points to the following entry, and value holds its payload.
 */
package values;

public class ValueEntry {
    public ValueEntry next;
    public Object value;

    // The int is not used.
    public ValueEntry(int unused) {
    }
}
