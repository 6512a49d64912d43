/*
 * Declares no methods, so it serves as a type name only.
 */
package registry.callback;

public interface ServiceCallback {
}
