/*
 * Empty abstract subclass of BaseComponent that adds no members.
 */
package base;

public abstract class ConfigProvider extends BaseComponent {
}
