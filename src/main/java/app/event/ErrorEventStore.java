/*
 * Local store for StoredRecord items, built on BaseStore with an Android Context.
 */
package app.event;

import android.content.Context;

/**
 * 本地存储{@link StoredRecord}
 */
public class ErrorEventStore extends BaseStore<StoredRecord> {

    public ErrorEventStore(Context ctx) {
        super(ctx);
    }
}
