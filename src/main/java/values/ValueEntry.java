package values;

public class ValueEntry {
    public ValueEntry next;
    public Object value;

    // The int only selects this constructor.
    public ValueEntry(int unused) {
    }
}
