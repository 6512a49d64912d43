/*
 * Abstract BaseComponent subclass; declares nothing beyond what it inherits.
 */
package base;

public abstract class RequestHandler extends BaseComponent {
}
