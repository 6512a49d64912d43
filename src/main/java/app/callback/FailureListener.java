/*
 * Callbacks for a start signal and for a failure carrying a code and message.
 */
package app.callback;

public interface FailureListener {
    void onStart();

    void onFailure(int code, String error);
}
