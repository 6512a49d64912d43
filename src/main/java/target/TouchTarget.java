package target;

import android.graphics.Rect;

import app.touch.TouchState;

/** Something on screen that takes touches: its bounds (raw screen coordinates), flags and gesture state. */
public interface TouchTarget {
    TouchState getState();

    int getFlags();

    Rect getBounds();

    interface Listener extends TouchListener {
    }
}
