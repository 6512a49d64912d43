package app.hooks;

/** Told the answer to a pay request: its code (0 when it went through) and the order it concerns. */
public interface Callback2 {
    void onResult(int code, String orderId);
}
