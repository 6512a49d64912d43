package app.session;

/** The analytics session; {@code byteCount} holds when it started (ms), set by {@code ConfigManager.markStartTime}. */
public final class Session {
    private static final Session instance = new Session();

    public long byteCount;

    public static Session getInstance() {
        return instance;
    }
}
