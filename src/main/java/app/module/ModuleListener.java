package app.module;

/** Receives a game module's values, one key at a time (the motion sensors record theirs here). */
public interface ModuleListener {
    void record(String key, String value);
}
