package com.app.base;

import android.content.Context;
import android.database.sqlite.SQLiteCompatibilityWalFlags;

/**
 * The app as the tests create it. At its first open in a run, SQLite reads its compatibility flags through the
 * application; under Robolectric that read waits while a test creates its application. When a background upload left
 * by an earlier test made that first open, it waited there holding {@code app.db.EventCache}, which the new app's start
 * waits for: the run hung. The flags are set here, before the app starts, to the defaults that the read would find.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        SQLiteCompatibilityWalFlags.init(null);
        super.attachBaseContext(base);
    }
}
