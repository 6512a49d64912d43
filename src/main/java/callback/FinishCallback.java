/*
 * Declares one no-argument method, onFinish, for implementers to receive.
 */
package callback;

public interface FinishCallback {
    void onFinish();
}
