package app.callback;

/** Told the id of the ad slot that it is to act on. */
public interface AdIdCallback {
    void handle(int id);
}
