package target;

import app.touch.TouchState;

/** Told when a gesture on a target begins and ends, and asked whether a touch on it may be handled. */
public interface TouchListener {
    void onBegin(TouchTarget gesture, TouchState state);

    void onEnd(TouchTarget gesture, TouchState state);

    boolean onCheck(TouchTarget gesture, TouchState state);
}
