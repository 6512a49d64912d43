package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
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
import java.util.List;
import java.util.Map;

/**
 * The analytics pipeline's store: events, logs and failed direct reports, each in its own SQLite database
 * (the three helpers of this package), uploaded as a JSON array to the report URL of {@link SdkConfig}.
 * Rows are deleted once the server has taken them (HTTP 2xx).
 */
public final class EventCache {
    private static final String TAG = "EventCache";
    private static final String TABLE = "records";
    private static final EventCache instance = new EventCache();

    private SQLiteDatabase events;
    private SQLiteDatabase logs;
    private SQLiteDatabase cache;

    public static EventCache getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (events != null) {
            return;
        }
        events = open(new AppDatabaseHelper(context, "events.db", null, 1));
        logs = open(new SecondaryDatabaseHelper(context, "logs.db", null, 1));
        cache = open(new TertiaryDatabaseHelper(context, "cache.db", null, 1));
    }

    private static SQLiteDatabase open(SQLiteOpenHelper helper) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, body TEXT NOT NULL)");
        return db;
    }

    public void insertEvent(String name, String json) {
        insert(events, name, json);
    }

    public void insertLog(String name, String json) {
        insert(logs, name, json);
    }

    private synchronized void insert(SQLiteDatabase db, String name, String json) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("body", json);
        db.insert(TABLE, null, values);
    }

    public synchronized int countRows() {
        return (int) android.database.DatabaseUtils.queryNumEntries(events, TABLE);
    }

    public void uploadEvents() {
        upload(events);
    }

    public void uploadLogs() {
        upload(logs);
    }

    public void uploadCache() {
        upload(cache);
    }

    /** Sends one event at once; when that fails it is kept for {@link #uploadCache()}. */
    public void reportEvent(final String name, Map<String, ?> data) {
        final JSONObject body = new JSONObject(data);
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONArray batch = new JSONArray().put(record(name, body.toString()));
                if (!post(batch)) {
                    insert(cache, name, body.toString());
                }
            }
        });
    }

    private void upload(final SQLiteDatabase db) {
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<String> ids = new ArrayList<>();
                JSONArray batch = new JSONArray();
                synchronized (EventCache.this) {
                    Cursor cursor = db.query(TABLE, new String[]{"id", "name", "body"}, null, null, null, null, "id");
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
                synchronized (EventCache.this) {
                    for (String id : ids) {
                        db.delete(TABLE, "id = ?", new String[]{id});
                    }
                }
            }
        });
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
