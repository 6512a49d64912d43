/*
 * Opens a second SQLite database through SQLiteOpenHelper, running one SQL statement produced by
 * XorStringDecoder when the file is first created; onUpgrade makes no changes on a version
 * increase.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import app.crypto.XorStringDecoder;

public class SecondaryDatabaseHelper extends SQLiteOpenHelper {

    public SecondaryDatabaseHelper(@Nullable Context context,
                                   @Nullable String name,
                                   @Nullable SQLiteDatabase.CursorFactory factory,
                                   int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only for a new database file, so existing databases keep whatever this
        // statement built when they were first created, even after the version number rises.
        db.execSQL(XorStringDecoder.decode(new byte[]{}, 232));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
