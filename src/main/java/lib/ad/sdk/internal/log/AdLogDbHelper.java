/*
 * Opens the SDK's SQLite log database at version 1 and creates its single table the first time the
 * database is opened.
 */
package lib.ad.sdk.internal.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's log database: table log(type, info); rows of type 1 name files to delete.
 */
public class AdLogDbHelper extends SQLiteOpenHelper {
    public AdLogDbHelper(Context context) {
        super(context, "wannuosili_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id numbers the rows in insertion order; type tells the kind of row and info holds its
        // text.
        db.execSQL("create table if not exists log (_id integer primary key autoincrement, type integer, info text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
