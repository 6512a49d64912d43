/*
 * Empty abstract class extending BaseComponent, with no members of its own.
 */
package base;

public abstract class ResultHandler extends BaseComponent {
}
