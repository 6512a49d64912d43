package app.tracking;

import android.content.Context;

/** A context, with the page it serves when there is one. */
public class ContextAdapter {
    public final Context context;
    public final PageSource page;

    public ContextAdapter(Context context) {
        this(context, null);
    }

    public ContextAdapter(Context context, PageSource page) {
        this.context = context;
        this.page = page;
    }
}
