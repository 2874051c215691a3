/*
 * Keeps a property's name and value from its constructor, and getValue returns the value as given.
 */
package measurement;

// A user property; a null value means the property is cleared.
public final class UserProperty {
    public final String name;
    public final Object value;

    public UserProperty(long time, Object value, String name, String origin) {
        this.value = value;
        this.name = name;
    }

    public Object getValue() {
        return this.value;
    }
}
