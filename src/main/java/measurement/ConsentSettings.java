/*
 * Keeps one consent value for every type plus a source number, fills undecided values from another
 * set, and stores them as one digit a type.
 */
package measurement;

import analytics.ConsentSource;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ConsentSettings {
    public final EnumMap<ConsentType, ConsentValue> values = new EnumMap<>(ConsentType.class);
    public final int source;

    public ConsentSettings(Map<ConsentType, ConsentValue> values, int source) {
        // Every type gets an entry, with missing ones set to UNINITIALIZED, so encode always
        // writes one digit a type.
        for (ConsentType type : ConsentType.values()) {
            this.values.put(type, values.getOrDefault(type, ConsentValue.UNINITIALIZED));
        }
        this.source = source;
    }

    public ConsentSettings(int source) {
        this(Collections.emptyMap(), source);
    }

    // An undecided value counts as granted.
    public boolean isGranted(ConsentType type) {
        return this.values.get(type) != ConsentValue.DENIED;
    }

    public static boolean canOverride(int source, int storedSource) {
        return ConsentSource.hasPrecedence(source, storedSource);
    }

    public void mergeFrom(ConsentSettings other) {
        // Only UNINITIALIZED entries take the other set's value, which may itself be
        // UNINITIALIZED.
        this.values.replaceAll((type, value) -> value == ConsentValue.UNINITIALIZED ? other.values.get(type) : value);
    }

    // One digit a type: the value's ordinal.
    public String encode() {
        StringBuilder text = new StringBuilder();
        // EnumMap iterates in declaration order, so granted ad storage, denied analytics storage
        // and undecided ad user data encode as "210".
        for (ConsentValue value : this.values.values()) {
            text.append(value.ordinal());
        }
        return text.toString();
    }

    public static Map<ConsentType, ConsentValue> decode(String text) {
        Map<ConsentType, ConsentValue> values = new EnumMap<>(ConsentType.class);
        // Position i gives the i-th type and its digit gives the value's ordinal, so the text may
        // hold at most three digits, each 0 to 2; null text gives an empty map.
        for (int i = 0; text != null && i < text.length(); i++) {
            values.put(ConsentType.values()[i], ConsentValue.values()[text.charAt(i) - '0']);
        }
        return values;
    }
}
