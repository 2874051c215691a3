package slots;

/** A value set by a job and read by its owner. */
public final class ValueSlot {
    public volatile Object value;
}
