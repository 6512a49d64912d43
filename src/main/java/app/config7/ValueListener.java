package app.config7;

/** Told the key of a tracker whose pages have been reached. */
public interface ValueListener {
    void onValue(String key);
}
