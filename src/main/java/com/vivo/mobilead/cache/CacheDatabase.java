/*
 * Keeps a local SQLite table of ad download tasks behind one process-wide instance. init creates
 * the database helper and a background HandlerThread. insert, update and delete post their work to
 * that thread, while queryAll runs on the caller's thread. Every operation brackets its database
 * use with acquireDatabase and releaseDatabase. These share a reference count, so the writable
 * database is opened by the first user and closed when the last one releases it. Before init, the
 * write methods return at once and queryAll yields an empty list.
 */
package com.vivo.mobilead.cache;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheDatabase {

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile CacheDatabase instance;

    /**
     * Stays null until init runs; insert, update and delete silently do nothing while it is null.
     */
    private Handler handler;

    /**
     * Counts callers currently between acquireDatabase and releaseDatabase; it is changed only
     * inside those synchronized methods.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private AdDatabaseHelper dbHelper;
    /**
     * The shared open connection; it is non-null only after a successful open and until the count
     * falls back to zero.
     */
    private SQLiteDatabase database;
    private HandlerThread handlerThread;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static CacheDatabase getInstance() {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }

        return instance;
    }

    /**
     * Before init it returns null without touching the count. Example: the first call moves the
     * count from 0 to 1 and opens the database; a second concurrent call moves it from 1 to 2 and
     * gets the same object. If the open throws, the count has already risen, and the caller's
     * release in finally takes it back down.
     */
    private synchronized SQLiteDatabase acquireDatabase() {
        if (dbHelper == null) {
            LogUtils.warn(XorStringDecoder.decode(new byte[]{}, 51),
                    StringDecoder.decode(new byte[]{}, 9));
            return null;
        }

        // The database is opened only by the first caller; later callers share it
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }

        return database;
    }

    /**
     * Must be called exactly once for each acquireDatabase call, including when that call failed,
     * or the count never returns to zero.
     */
    private synchronized void releaseDatabase() {

        if (dbHelper == null) {
            LogUtils.warn(XorStringDecoder.decode(new byte[]{}, 147),
                    StringDecoder.decode(new byte[]{}, 26));
            return;
        }

        if (database == null) {
            LogUtils.warn(XorStringDecoder.decode(new byte[]{}, 27),
                    StringDecoder.decode(new byte[]{}, 219));
            // The open failed: this user's count goes, so that the next user opens it again
            openCount.decrementAndGet();
            return;
        }

        try {
            // Closed only when the last user releases it
            if (openCount.decrementAndGet() == 0) {
                // Example: with two users, the first release takes the count from 2 to 1 and
                // leaves the database open; the second takes it from 1 to 0 and closes it.
                database.close();
                // Clearing the field means the next acquire, which moves the count from 0 to 1,
                // opens a fresh connection.
                database = null;
            }
        } catch (Exception e) {
            /* ignore */
        }
    }

    /**
     * 初始化数据库
     */
    public synchronized void init(Context context) {
        // The application context is used so the helper does not hold on to a shorter-lived
        // context passed in.
        dbHelper = new AdDatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(XorStringDecoder.decode(new byte[]{}, 115));
        handlerThread.start();
        // The handler is bound to the new thread's looper, so posted writes run one at a time in
        // the order they were posted.
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Runs synchronously on the calling thread rather than through the handler. It never returns
     * null: any exception, including the null database before init, is logged and whatever rows
     * were read so far are returned.
     */
    public List<AdTask> queryAll() {
        List<AdTask> adTasks = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryEntries(acquireDatabase());
            if (cursor != null) {

                while (cursor.moveToNext()) {

                    int priority = cursor.getInt(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 116)));
                    // A negative stored priority is replaced with 5, and the next step raises
                    // every priority by one. For example, a stored 3 becomes 4 and a stored -1
                    // becomes 6.
                    if (priority < 0) {
                        priority = 5;
                    }

                    int newPriority = priority + 1;

                    long expireTime = cursor.getLong(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 223)));

                    String uri = cursor.getString(
                            cursor.getColumnIndexOrThrow(XorStringDecoder.decode(new byte[]{}, 252)));
                    String slotId = cursor.getString(
                            cursor.getColumnIndexOrThrow(XorStringDecoder.decode(new byte[]{}, 73)));

                    long createTime = cursor.getLong(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 229)));

                    int adType = cursor.getInt(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 43)));
                    String sourceName = cursor.getString(
                            cursor.getColumnIndexOrThrow(XorStringDecoder.decode(new byte[]{}, 121)));

                    String packageName = cursor.getString(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode(new byte[]{}, 20)));

                    String deepLink = cursor.getString(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 21)));

                    int downloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode(new byte[]{}, 236)));

                    int bytes = cursor.getInt(cursor.getColumnIndexOrThrow(
                            StringDecoder.decode(new byte[]{}, 12)));

                    // Each column is looked up with getColumnIndexOrThrow, so a missing column
                    // throws, ends the loop early and is caught below.
                    AdTask adTask = new AdTask(uri, slotId, createTime,
                            adType, 0, expireTime);
                    adTask.setPriority(newPriority);
                    adTask.setSourceName(sourceName);
                    adTask.setPackageName(packageName);
                    adTask.setDeepLink(deepLink);
                    adTask.setDownloadStatus(downloadStatus);
                    adTask.setTotalBytes(bytes);
                    adTasks.add(adTask);
                }
            } else {
                LogUtils.error(XorStringDecoder.decode(new byte[]{}, 6),
                        StringDecoder.decode(new byte[]{}, 32));
            }

        } catch (Exception e) {
            LogUtils.error(XorStringDecoder.decode(new byte[]{}, 55),
                    XorStringDecoder.decode(new byte[]{}, 161), e);
        } finally {
            // The cursor is closed before releaseDatabase, so the connection is not closed while a
            // cursor on it is still open.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.error(XorStringDecoder.decode(new byte[]{}, 63),
                            XorStringDecoder.decode(new byte[]{}, 152), e);
                }
            }
            // This sits in finally so it pairs with the acquire above even when reading throws.
            releaseDatabase();
        }

        String stringBuilder = XorStringDecoder.decode(new byte[]{}, 165) +
                adTasks.size();
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 142), stringBuilder);
        return adTasks;
    }

    /**
     * Returns at once; the row is written later on the handler thread. A null task is checked only
     * on that thread.
     */
    public void insert(final AdTask adTask) {

        if (handler == null) {
            return;
        }

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String stringBuilder = StringDecoder.decode(new byte[]{}, 23) +
                        System.currentTimeMillis();
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 34), stringBuilder);
            if (null == adTask) {
                return;
            }

            try {
                LogUtils.warn(XorStringDecoder.decode(new byte[]{}, 103),
                        XorStringDecoder.decode(new byte[]{}, 119) + adTask.getUrl() +
                                StringDecoder.decode(new byte[]{}, 149) +
                                adTask.getTitle() + StringDecoder.decode(new byte[]{}, 5) +
                                adTask.getSourceName());
                // If this returns null, the insert call throws; the catch logs it and finally
                // still releases.
                SQLiteDatabase db = acquireDatabase();
                long reuslt = db.insert(StringDecoder.decode(new byte[]{}, 248), null, toContentValues(adTask));
                // The row id returned by SQLiteDatabase.insert (-1 on failure) is stored on the
                // task, and update and delete later select their row by it.
                adTask.setId(reuslt);
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 28),
                        StringDecoder.decode(new byte[]{}, 137) +
                                System.currentTimeMillis());
            } catch (Exception e) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, 31),
                        StringDecoder.decode(new byte[]{}, 209) + e);
            } finally {
                releaseDatabase();
            }
            }
        });
    }

    /**
     * 更新广告数据
     */
    public void update(final AdTask adTask) {

        if (handler == null) {
            return;
        }

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
            if (null == adTask) {
                return;
            }

            try {
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 70),
                        XorStringDecoder.decode(new byte[]{}, 166) +
                                adTask.getUrl() + StringDecoder.decode(new byte[]{}, 253) +
                                adTask.getTitle() + XorStringDecoder.decode(new byte[]{}, 12) +
                                adTask.getId() + XorStringDecoder.decode(new byte[]{}, 145) +
                                adTask.getDownloadStatus());
                SQLiteDatabase db = acquireDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 136), adTask.getDownloadStatus());

                // The selection is built by appending the task's id to a fixed prefix, with no
                // bound arguments.
                String where = XorStringDecoder.decode(new byte[]{}, 107) + adTask.getId();
                int result = db.update(XorStringDecoder.decode(new byte[]{}, 147), values, where, null);

                LogUtils.debug(XorStringDecoder.decode(new byte[]{}, 197),
                        StringDecoder.decode(new byte[]{}, 54) + adTask.getId() +
                                StringDecoder.decode(new byte[]{}, 251) +
                                (result > 0));
            } catch (Exception e) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, 163),
                        XorStringDecoder.decode(new byte[]{}, 74) + e);
            } finally {
                releaseDatabase();
            }
            }
        });
    }

    /**
     * Runs later on the handler thread and removes the row selected by the task's id.
     */
    public void delete(final AdTask adTask) {

        if (handler == null) {
            return;
        }

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (null == adTask) {
                    return;
                }

                try {
                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 108),
                            XorStringDecoder.decode(new byte[]{}, 88) + adTask.getUrl() +
                                    XorStringDecoder.decode(new byte[]{}, 132) + adTask.getTitle() +
                                    StringDecoder.decode(new byte[]{}, 135) +
                                    adTask.getId() + StringDecoder.decode(new byte[]{}, 46) +
                                    adTask.getDownloadStatus());
                    SQLiteDatabase db = acquireDatabase();
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(new byte[]{}, 128), 2);
                    String where = StringDecoder.decode(new byte[]{}, 135) + adTask.getId();
                    // The result is the number of rows removed; a count above zero is logged as
                    // success.
                    int result = db.delete(XorStringDecoder.decode(new byte[]{}, 61), where, null);

                    LogUtils.debug(XorStringDecoder.decode(new byte[]{}, 41),
                            StringDecoder.decode(new byte[]{}, 60) + adTask.getId() +
                                    StringDecoder.decode(new byte[]{}, 20) +
                                    (result > 0));
                } catch (Exception e) {
                    LogUtils.error(XorStringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 245) + e);
                } finally {
                    releaseDatabase();
                }
            }
        });
    }


    /**
     * Maps task fields to column values for insert. The source name is included only when it is
     * non-empty, so a null or empty source name is left out of the row values.
     */
    private ContentValues toContentValues(AdTask adTask) {

        ContentValues values = new ContentValues();
        values.put(XorStringDecoder.decode(new byte[]{}, 239), adTask.getUrl());
        values.put(StringDecoder.decode(new byte[]{}, 177), adTask.getPriority());
        values.put(XorStringDecoder.decode(new byte[]{}, 23), adTask.getExpireTime());
        values.put(StringDecoder.decode(new byte[]{}, 113), adTask.getDownloadStatus());
        values.put(StringDecoder.decode(new byte[]{}, 4), adTask.getTitle());
        values.put(StringDecoder.decode(new byte[]{}, 172), adTask.getSlotId());
        values.put(StringDecoder.decode(new byte[]{}, 31), adTask.getType());
        values.put(XorStringDecoder.decode(new byte[]{}, 23), adTask.getCreateTime());
        values.put(StringDecoder.decode(new byte[]{}, 16), adTask.getTotalBytes());
        values.put(XorStringDecoder.decode(new byte[]{}, 20), adTask.getPackageName());
        values.put(StringDecoder.decode(new byte[]{}, 21), adTask.getDeepLink());
        if (!TextUtils.isEmpty(adTask.getSourceName())) {
            values.put(StringDecoder.decode(new byte[]{}, 124), adTask.getSourceName());
        }
        return values;
    }

    /**
     * A null column list selects all columns. The selection is three appended pieces with no
     * arguments. A null database, as before init, throws here and is caught by queryAll.
     */
    private Cursor queryEntries(SQLiteDatabase database) {

        StringBuffer builder = new StringBuffer();
        builder.append(StringDecoder.decode(new byte[]{}, 143))
                .append(StringDecoder.decode(new byte[]{}, 157))
                .append(StringDecoder.decode(new byte[]{}, 120));
        return database.query(StringDecoder.decode(new byte[]{}, 97), null, builder.toString(), null,
                null, null, null);
    }
}
