package app.config7;

/** Told the key of a tracker and the page (or state) that it reached. */
public interface PairListener {
    void onCallBack(String key, String value);
}
