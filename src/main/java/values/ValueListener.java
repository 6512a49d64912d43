package values;

/** Told when a named value changes. */
public interface ValueListener {
    void onStringChanged(String key, String value);
}
