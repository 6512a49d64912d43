package callback;

/** Gets a social plug-in's answer; null when no plug-in of the asked type is loaded. */
public interface ResultCallback {
    void onResult(ApiResult result);
}
