package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.http.HttpClientManager;
import app.http.HttpResponse;
import app.settings.SdkConfig;
import app.tasks.ExecutorManager;
import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The analytics pipeline's store: events, logs and failed direct reports, each kept through one of this package's
 * database helpers ({@link AppDatabaseHelper}, {@link SecondaryDatabaseHelper}, {@link TertiaryDatabaseHelper}),
 * whose own SQL creates the table (the table and column names here are this class's); uploaded as a JSON array to the
 * report URL of {@link SdkConfig}. A store that cannot be opened or read is logged, and a failed direct report is then lost.
 * Rows are deleted once the server has taken them (HTTP 2xx).
 */
public final class EventCache {
    private static final String TAG = "EventCache";
    private static final String EVENTS = "events";
    private static final String LOGS = "logs";
    private static final String CACHE = "cache";
    private static final EventCache instance = new EventCache();

    private final Map<String, SQLiteOpenHelper> helpers = new HashMap<>();
    /** One upload at a time, so that no row is sent twice and a failed report is kept before the cache is sent. */
    private final Object uploadLock = new Object();

    public static EventCache getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (!helpers.isEmpty()) {
            return;
        }
        helpers.put(EVENTS, new AppDatabaseHelper(context, "events.db", null, 1));
        helpers.put(LOGS, new SecondaryDatabaseHelper(context, "logs.db", null, 1));
        helpers.put(CACHE, new TertiaryDatabaseHelper(context, "cache.db", null, 1));
    }

    private SQLiteDatabase db(String table) {
        return helpers.get(table).getWritableDatabase();
    }

    public void insertEvent(String name, String json) {
        insert(EVENTS, name, json);
    }

    public void insertLog(String name, String json) {
        insert(LOGS, name, json);
    }

    private synchronized void insert(String table, String name, String json) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("body", json);
        db(table).insert(table, null, values);
    }

    public synchronized int countRows() {
        return (int) DatabaseUtils.queryNumEntries(db(EVENTS), EVENTS);
    }

    public void uploadEvents() {
        upload(EVENTS);
    }

    public void uploadLogs() {
        upload(LOGS);
    }

    public void uploadCache() {
        upload(CACHE);
    }

    /** Sends one event at once; when that fails it is kept for {@link #uploadCache()}. */
    public void reportEvent(final String name, Map<String, ?> data) {
        final JSONObject body = new JSONObject(data);
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (uploadLock) {
                    if (!post(new JSONArray().put(record(name, body.toString())))) {
                        try {
                            insert(CACHE, name, body.toString());
                        } catch (SQLException e) {
                            Logger.logDebug(TAG, "not kept " + name + ": " + e);
                        }
                    }
                }
            }
        });
    }

    private void upload(final String table) {
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (uploadLock) {
                    try {
                        uploadRows(table);
                    } catch (SQLException e) {
                        Logger.logDebug(TAG, "no " + table + " read: " + e);
                    }
                }
            }
        });
    }

    private void uploadRows(String table) {
        List<String> ids = new ArrayList<>();
        JSONArray batch = new JSONArray();
        synchronized (this) {
            Cursor cursor = db(table).query(table, new String[]{"id", "name", "body"}, null, null, null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                    batch.put(record(cursor.getString(1), cursor.getString(2)));
                }
            } finally {
                cursor.close();
            }
        }
        if (ids.isEmpty() || !post(batch)) {
            return;
        }
        synchronized (this) {
            for (String id : ids) {
                db(table).delete(table, "id = ?", new String[]{id});
            }
        }
    }

    private static JSONObject record(String name, String body) {
        JSONObject record = new JSONObject();
        try {
            record.put("name", name);
            record.put("data", new JSONObject(body));
        } catch (JSONException e) {
            Logger.logDebug(TAG, "bad record " + name + ": " + e);
        }
        return record;
    }

    private static boolean post(JSONArray batch) {
        String url = SdkConfig.getInstance().reportUrl;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpResponse response = HttpClientManager.getInstance().postString(url, batch.toString());
        Logger.logDebug(TAG, "upload " + batch.length() + " -> " + response.getCode());
        return response.getCode() >= 200 && response.getCode() < 300;
    }
}
