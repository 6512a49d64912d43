/*
 * Callbacks reporting an integer error code, a typed string event, or closing.
 */
package app.callback;

public interface ErrorEventListener {
    /**
     * @param result result code
     */
    void onError(int result);

    void onEvent(String result, String type, String extra);

    void onClose();

}
