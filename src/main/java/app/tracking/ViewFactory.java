package app.tracking;

import android.content.Context;

/** What a text is built against: the context and its adapter. */
public class ViewFactory {
    public final Context context;
    public final ContextAdapter adapter;

    public ViewFactory(Context context, ContextAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }
}
