package support;

/** A value waiting to be delivered; null while there is none. */
public final class PendingValue {
    public volatile Object value;
}
