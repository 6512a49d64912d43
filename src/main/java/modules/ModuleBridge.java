/*
 * A single no-argument refresh call that an implementer acts on.
 */
package modules;

public interface ModuleBridge {
    void refresh();
}
