package callback;

/** Told just before the app exits. */
public interface ExitCallback {
    void onExit();
}
