package callback;

/** Told how a launched app or mini program came back. */
public interface MiniProgramCallback {
    void onLaunchAppResult(String appId, int errCode, String errStr, String extra);

    void onLaunchMiniProgramResult(int errCode, String str, String extra);
}
