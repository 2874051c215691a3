/*
 * An empty interface; EventManager only keeps an instance of it in a field.
 */
package measurement;

public interface EventInterceptor {
}
