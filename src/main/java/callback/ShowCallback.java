package callback;

import ui.ViewEvent;

/** Told of what happens to a shown ad's view (a click). */
public interface ShowCallback {
    void onEvent(ViewEvent event);
}
