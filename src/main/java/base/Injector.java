/*
 * An abstract subclass of BaseComponent that declares no members of its own.
 */
package base;

public abstract class Injector extends BaseComponent {
}
