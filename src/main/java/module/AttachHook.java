/*
 * A callback with one method, onAttach, that takes and returns nothing.
 */
package module;

public interface AttachHook {
    void onAttach();
}
