/*
 * Local store for Record items, built on BaseStore with an Android Context.
 */
package app.event;

import android.content.Context;

/**
 * 数据存储管理类
 */
public class RecordStore extends BaseStore<Record> {

    public RecordStore(Context ctx) {
        super(ctx);
    }
}
