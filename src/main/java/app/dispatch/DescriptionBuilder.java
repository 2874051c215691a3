/*
 * Builds a debug string from a linked list of ValueEntry nodes that follow a dummy head.
 */
package app.dispatch;

import util.Link;
import values.ValueEntry;

/** Prints a class name and the values linked after its head: Name{a, b}. */
public class DescriptionBuilder {
    private final String name;
    /**
     * The dummy head is never printed; appending moves tail, which starts at head.
     */
    private final ValueEntry head = new Link(0);
    public ValueEntry tail = this.head;

    public DescriptionBuilder(String name) {
        this.name = name;
    }

    public String toString() {
        StringBuilder text = new StringBuilder(this.name).append('{');
        for (ValueEntry entry = this.head.next; entry != null; entry = entry.next) {
            // The separator goes only between entries, so with no entries the output is Name{}.
            text.append(entry.value).append(entry.next != null ? ", " : "");
        }
        return text.append('}').toString();
    }
}
