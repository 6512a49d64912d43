package app.event;

import android.content.Context;

/** Local storage for items of one kind. */
public class BaseStore<T extends Item> {
    public final Context context;

    public BaseStore(Context ctx) {
        this.context = ctx;
    }
}
