package function;

public interface Receiver {
    void accept(Object value);
}
