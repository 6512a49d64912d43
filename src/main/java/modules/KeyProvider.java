/*
 * Declares no methods; Example asks Injector for its registered instance by this type.
 */
package modules;

public interface KeyProvider {
}
