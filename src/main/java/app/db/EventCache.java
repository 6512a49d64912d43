package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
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
import java.util.List;
import java.util.Map;

/**
 * The analytics pipeline's store: events, logs and failed direct reports, each in a table of one SQLite database,
 * uploaded as a JSON array to the report URL of {@link SdkConfig}. (This package's three database helpers create
 * their tables with hidden SQL, which is empty in this build, so they cannot open a database here.)
 * Rows are deleted once the server has taken them (HTTP 2xx).
 */
public final class EventCache {
    private static final String TAG = "EventCache";
    private static final String EVENTS = "events";
    private static final String LOGS = "logs";
    private static final String CACHE = "cache";
    private static final EventCache instance = new EventCache();

    private SQLiteDatabase db;
    /** One upload at a time, so that no row is sent twice and a failed report is kept before the cache is sent. */
    private final Object uploadLock = new Object();

    public static EventCache getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (db != null) {
            return;
        }
        db = context.openOrCreateDatabase("event_cache.db", Context.MODE_PRIVATE, null);
        for (String table : new String[]{EVENTS, LOGS, CACHE}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, body TEXT NOT NULL)");
        }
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
        db.insert(table, null, values);
    }

    public synchronized int countRows() {
        return (int) DatabaseUtils.queryNumEntries(db, EVENTS);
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
                        insert(CACHE, name, body.toString());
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
                    uploadRows(table);
                }
            }
        });
    }

    private void uploadRows(String table) {
        List<String> ids = new ArrayList<>();
        JSONArray batch = new JSONArray();
        synchronized (this) {
            Cursor cursor = db.query(table, new String[]{"id", "name", "body"}, null, null, null, null, "id");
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
                db.delete(table, "id = ?", new String[]{id});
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
