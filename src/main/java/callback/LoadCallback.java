package callback;

/** Told of an error code that the ad's loading met. */
public interface LoadCallback {
    void onLoadError(int attributeId);
}
