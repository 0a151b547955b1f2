/*
 * Opens the log SQLite database at schema version 1, and on first creation hands table setup to
 * the log table.
 */
package crash.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import crash.db.LogTable;

public class LogDatabaseHelper extends SQLiteOpenHelper {
    public LogDatabaseHelper(@Nullable Context context) {
        // Passing null selects the default cursor factory.
        super(context, "npth_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new LogTable().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
