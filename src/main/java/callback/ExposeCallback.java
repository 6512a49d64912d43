package callback;

import android.view.ViewGroup;

/** The splash ad's owner as its modules reach it: a load's end (show, or fail with a code) and the exposure. */
public interface ExposeCallback {
    void show(boolean bidding, ViewGroup container);

    void onFail(int attributeId);

    void expose();
}
