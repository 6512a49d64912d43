/*
 * Provides the SQLite helper for the ad cache: every constructor chains down to SQLiteOpenHelper,
 * the default being version 4 with no cursor factory. On first open the framework calls onCreate,
 * which runs one CREATE statement built by buildCreateSql. Any version change, up or down, drops
 * that table with buildDropSql's statement and then recreates it, so cached rows are discarded
 * rather than migrated. Every SQL step catches its own exceptions and only logs them, so a failed
 * create or drop never propagates to whoever opened the database.
 */
package com.vivo.mobilead.cache;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtils;

/**
 * 创建，升级AD广告信息数据库操作类
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Keeps the application context rather than the caller's context, and uses a decoded string as
     * the database file name.
     */
    public AdDatabaseHelper(Context context) {
        this(context.getApplicationContext(), XorStringDecoder.decode(new byte[]{}, 248));
    }

    /**
     * Default schema version is 4; raising this number makes existing installs go through
     * onUpgrade and lose their cached table.
     */
    public AdDatabaseHelper(Context context, String name) {
        this(context, name, 4);
    }

    public AdDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Passing a null factory lets SQLiteOpenHelper use its default cursors.
     */
    public AdDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Failures are logged with the exception appended rather than rethrown, so the open call
        // does not fail here.
        try {
            this.createTables(sqLiteDatabase);
        } catch (Exception e) {
            String ss = XorStringDecoder.decode(new byte[]{}, 239) + e;
            LogUtils.error(XorStringDecoder.decode(new byte[]{}, 194), ss);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any increase, for example 3 to 4, drops and recreates the table with no data migration.
        if (newVersion > oldVersion) {
            this.dropTables(sqLiteDatabase);
            this.onCreate(sqLiteDatabase);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper only calls this when the requested version is lower, so the guard holds
        // and the table is rebuilt empty, just as on upgrade.
        if (newVersion < oldVersion) {
            this.dropTables(db);
            this.onCreate(db);
        }
    }

    /**
     * Executes the single statement produced by buildCreateSql; an error is logged with its
     * message only.
     */
    private void createTables(SQLiteDatabase sqLiteDatabase) {
        try {
            String sql = buildCreateSql(StringDecoder.decodeString(new byte[]{}, 225));
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            String ss = StringDecoder.decodeString(new byte[]{}, 18) + e.getMessage();
            LogUtils.error(XorStringDecoder.decode(new byte[]{}, 146), ss);
        }
    }

    /**
     * Runs the drop statement before onCreate recreates the table; an error here is logged and
     * onCreate still runs.
     */
    private void dropTables(SQLiteDatabase sqLiteDatabase) {
        try {
            String sql = buildDropSql(StringDecoder.decodeString(new byte[]{}, 187));
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            String ss = XorStringDecoder.decode(new byte[]{}, 155) + e.getMessage();
            LogUtils.error(XorStringDecoder.decode(new byte[]{}, 220), ss);
        }
    }

    /**
     * Builds the CREATE statement by joining decoded fragments around the given table name; the
     * fragments must stay in this exact order for the SQL to parse.
     */
    private String buildCreateSql(String tableName) {
        return XorStringDecoder.decode(new byte[]{}, 27) + tableName +
                StringDecoder.decodeString(new byte[]{}, 85) + XorStringDecoder.decode(new byte[]{}, 128) +
                StringDecoder.decodeString(new byte[]{}, 253) +
                StringDecoder.decodeString(new byte[]{}, 34) +
                XorStringDecoder.decode(new byte[]{}, 29) + XorStringDecoder.decode(new byte[]{}, 242) + XorStringDecoder.decode(new byte[]{}, 133) +
                StringDecoder.decodeString(new byte[]{}, 39) + XorStringDecoder.decode(new byte[]{}, 236) + XorStringDecoder.decode(new byte[]{}, 126) +
                XorStringDecoder.decode(new byte[]{}, 251) + StringDecoder.decodeString(new byte[]{}, 71) +
                StringDecoder.decodeString(new byte[]{}, 232) + StringDecoder.decodeString(new byte[]{}, 140) + StringDecoder.decodeString(new byte[]{}, 128) +
                XorStringDecoder.decode(new byte[]{}, 36) + StringDecoder.decodeString(new byte[]{}, 11) + StringDecoder.decodeString(new byte[]{}, 111) +
                XorStringDecoder.decode(new byte[]{}, 24) + StringDecoder.decodeString(new byte[]{}, 130) +
                StringDecoder.decodeString(new byte[]{}, 119) + StringDecoder.decodeString(new byte[]{}, 44) + StringDecoder.decodeString(new byte[]{}, 193);
    }


    /**
     * The table name is appended directly after the decoded prefix with no quoting.
     */
    private String buildDropSql(String tableName) {
        return XorStringDecoder.decode(new byte[]{}, 231) + tableName;
    }
}
