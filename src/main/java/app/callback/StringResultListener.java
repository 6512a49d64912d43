package app.callback;

public interface StringResultListener {
    /**
     * Callback for string
     * @param result the result
     */
    void onResult(String result);
}
