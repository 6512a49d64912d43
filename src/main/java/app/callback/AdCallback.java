package app.callback;

/** What an ad's pages ask of the ad that opened them: its info, and where a result code is kept. */
public interface AdCallback {
    AdInfoHolder getInfoHolder();

    void storeResult(int code);
}
