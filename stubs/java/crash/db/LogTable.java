// Stand-in for the crash SDK's log table, not the real SDK: one row per crash log key, so a log
// already recorded can be recognised. Values go in as parameters.
package crash.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import crash.model.LogEntry;

public class LogTable {
    static final String TABLE = "npth_log";

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, log_key TEXT, log_time INTEGER)");
    }

    public void insert(SQLiteDatabase db, LogEntry entry) {
        if (db == null || entry == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("log_key", entry.key);
        values.put("log_time", entry.time);
        db.insert(TABLE, null, values);
    }

    public boolean contains(SQLiteDatabase db, String key) {
        if (db == null || key == null) {
            return false;
        }
        try (Cursor cursor = db.query(TABLE, new String[]{"_id"}, "log_key = ?", new String[]{key}, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }
}
