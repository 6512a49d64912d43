/*
 * Creates a random decimal session id, stores it with a timestamp through SessionStore, and
 * returns it at once. A content-provider query runs in the background on a lazily built executor.
 * The query sends the id, reads a JSON reply, and passes its last-sync and time-to-live fields to
 * SessionStore.saveExpiry. Its other fields are only logged. Every failure is caught and logged,
 * so callers never see an exception.
 */
package com.vivo.ad.session;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class IdRequester {
    /**
     * Created on the first createId call and reused by later calls, so queries for successive ids
     * run one after another.
     */
    private static ExecutorService executor;

    /**
     * Runs on the calling thread; createId calls it on the executor thread instead.
     */
    public static void requestId(final Context context, final String id, final SessionStore store) {
        queryProvider(context, id, store);
    }

    private static void queryProvider(Context context, String id, SessionStore store) {
        // 只有拿到非空结果后才算有效
        boolean valid = false;
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 64));
            Bundle values = new Bundle();
            values.putString(StringDecoder.decode(new byte[]{}, 32), id);
            // The id goes to the provider in the extras bundle; the method name and authority URI
            // come from the decoded strings above.
            Bundle reply = context.getContentResolver().call(uri, StringDecoder.decode(new byte[]{}, 238), null, values);
            if (null != reply) {
                String json = reply.getString(XorStringDecoder.decode(new byte[]{}, 101));
                Logger.log(XorStringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 49) + json);
                if (!TextUtils.isEmpty(json)) {
                    valid = true;
                    // A reply that does not parse as JSON still leaves valid true, so only the
                    // parse error is logged.
                    try {
                        JSONObject result = new JSONObject(json);
                        int error = result.optInt(StringDecoder.decode(new byte[]{}, 100));
                        String oaid = result.optString(StringDecoder.decode(new byte[]{}, 19));
                        // Absent fields default to -1, which saveExpiry ignores, so previously
                        // stored values survive a reply without them.
                        long lastSync = result.optLong(XorStringDecoder.decode(new byte[]{}, 98), -1);
                        long ttl = result.optLong(XorStringDecoder.decode(new byte[]{}, 165), -1);
                        store.saveExpiry(lastSync, ttl);
                        Logger.log(XorStringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 218) + error + StringDecoder.decode(new byte[]{}, 22) + oaid + XorStringDecoder.decode(new byte[]{}, 51) + lastSync + XorStringDecoder.decode(new byte[]{}, 216) + ttl);
                    } catch (JSONException e) {
                        Logger.logError(XorStringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 120), e);
                    }
                }
            }
        } catch (Exception e) {
            // Catches any failure of the provider call or reply handling, keeping the background
            // task from ending with an exception.
            Logger.logError(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 191), e);
        }
        // Reached with valid false when the reply is null or its JSON string is empty.
        if (!valid) {
            Logger.log(XorStringDecoder.decode(new byte[]{}, 210), XorStringDecoder.decode(new byte[]{}, 165));
        }
    }

    public static String createId(final Context context, final SessionStore store, long now) {
        final String id = Integer.toString(Math.abs(new Random().nextInt()));
        // Saved before the query is scheduled, so getSessionId returns the new id even if the
        // provider never answers.
        store.saveSession(id, now);
        if (executor == null) {
            // With zero core threads and an unbounded queue, at most one worker runs and tasks
            // queue behind it; the worker exits after 3 idle seconds.
            executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                requestId(context, id, store);
            }
        });
        // Returns without waiting for the provider query to finish.
        return id;
    }

}
