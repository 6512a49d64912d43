/*
 * Abstract BaseComponent subclass that declares no state or methods.
 */
package base;

public abstract class StateHolder extends BaseComponent {
}
