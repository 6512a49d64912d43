package app.config7;

/** Told the tracking configuration's value once it is known. */
public interface ResultListener {
    void onResult(String value);
}
