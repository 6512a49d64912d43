/*
 * Abstract BaseComponent subclass with no fields or methods of its own.
 */
package base;

public abstract class EventHandler extends BaseComponent {
}
