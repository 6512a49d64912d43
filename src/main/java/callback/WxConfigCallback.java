package callback;

/** Gets the social app id once it is set. */
public interface WxConfigCallback {
    void onResult(String appId);
}
