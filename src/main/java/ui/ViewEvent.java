package ui;

import android.view.View;

/** Something that happened to an ad's view: the view that was clicked. */
public class ViewEvent {
    public final View view;

    public ViewEvent(View view) {
        this.view = view;
    }
}
