package state;

public interface ValueReceiver {
    void accept(Object value);
}
