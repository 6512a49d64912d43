/*
 * Picks a content URI from decoded prefixes by an integer type, sometimes appending a
 * caller-supplied suffix, then bulk-writes or reads one value through the context's
 * ContentResolver. An unknown type yields no URI, and the method returns false or null without
 * touching the resolver.
 */
package com.vivo.mobilead.provider;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderClient {

    private Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Only types 7 and 6 build a URI. Returns true when bulkInsert reports a nonzero row count,
     * and false on an unknown type or an exception.
     */
    public boolean insertBatch(int type, String body, ContentValues[] contentValues) {
        Uri uri = null;
        switch (type){
            case 7:
                // body is concatenated directly, so a null body becomes the text "null" in the
                // URI.
                uri = Uri.parse(StringDecoder.decodeString(new byte[] {}, 200) + body);
                break;
            case 6:
                uri = Uri.parse(XorStringDecoder.decode(new byte[] {}, 136) + body);
                break;
        }
        if (uri == null){
            return false;
        }
        try {
            int ret = context.getContentResolver().bulkInsert(uri, contentValues);
            LogUtil.logInfo(XorStringDecoder.decode(new byte[] {}, 105), XorStringDecoder.decode(new byte[] {}, 19) + ret);
            return ret!=0;
        }catch (Exception e){
            LogUtil.logError(XorStringDecoder.decode(new byte[] {}, 134), XorStringDecoder.decode(new byte[] {}, 16));
        }
        return false;
    }

    /**
     * Types 0, 3 and 5 use fixed URIs and ignore body, while 1, 2 and 4 append it. Types 0 and 1
     * share a prefix, so type 1 with body "x" queries the type-0 URI followed by "x".
     */
    public String queryValue(int type, String body) {
        Uri uri = null;
        switch (type){
            case 0:
                uri = Uri.parse(StringDecoder.decodeString(new byte[] {}, 68));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decodeString(new byte[] {}, 68) + body);
                break;
            case 2:
                uri = Uri.parse(XorStringDecoder.decode(new byte[] {}, 174) + body);
                break;
            case 3:
                uri = Uri.parse(XorStringDecoder.decode(new byte[] {}, 250));
                break;
            case 4:
                uri = Uri.parse(XorStringDecoder.decode(new byte[] {}, 54) + body);
                break;
            case 5:
                uri = Uri.parse(StringDecoder.decodeString(new byte[] {}, 212));
                break;
        }
        if (uri == null){
            return null;
        }

        String ret = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read, taking the column with the decoded name. Any
                // exception from the query or the read is logged, and null is returned.
                if (cursor.moveToNext()) {
                    ret = cursor.getString(cursor.getColumnIndex(XorStringDecoder.decode(new byte[] {}, 166)));
                }
            } else {
                LogUtil.logInfo(StringDecoder.decodeString(new byte[] {}, 74), StringDecoder.decodeString(new byte[] {}, 251));
            }
        }catch (Exception e){
            LogUtil.logError(StringDecoder.decodeString(new byte[] {}, 109), XorStringDecoder.decode(new byte[] {}, 246));
        }finally {
            // Closing in finally releases the cursor even when reading it failed.
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

}
