/*
 * Empty key type; with no equals override, instances compare by identity as ApiManager's map keys.
 */
package api;

public final class ApiKey {
}
