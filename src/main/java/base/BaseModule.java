/*
 * Empty abstract class with no members and only Object as parent.
 */
package base;

public abstract class BaseModule {
}
