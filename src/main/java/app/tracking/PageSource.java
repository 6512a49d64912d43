package app.tracking;

import android.view.View;

import app.content.ContentHost;

/** The page a text is built for: the view, its ad content, its tracker and the text's resource id. */
public class PageSource {
    public final View view;
    public final ContentHost content;
    public final ViewTracker tracker;
    public final int textResId;

    public PageSource(View view, ContentHost content, ViewTracker tracker, int textResId) {
        this.view = view;
        this.content = content;
        this.tracker = tracker;
        this.textResId = textResId;
    }
}
