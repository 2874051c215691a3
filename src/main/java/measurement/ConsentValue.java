/*
 * Ordinals 0 to 2 are the digits encode writes, and of maps null to UNINITIALIZED.
 */
package measurement;

public enum ConsentValue {
    UNINITIALIZED, DENIED, GRANTED;

    public static ConsentValue of(Boolean granted) {
        return granted == null ? UNINITIALIZED : granted ? GRANTED : DENIED;
    }
}
