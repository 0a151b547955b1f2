/*
 * Holds one process-wide log store backed by a writable SQLite database. init opens the database
 * and creates the store; save and contains then forward to the store along with the shared
 * database handle.
 */
package crash.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import common.error.ErrorHandler;
import crash.db.LogTable;
import crash.model.LogEntry;

public class LogDatabaseManager {
    public static volatile LogDatabaseManager sInstance;
    public LogTable mLogDatabaseStore;
    public SQLiteDatabase mDb;

    /**
     * Double-checked locking, where the volatile field keeps other threads from seeing a
     * half-built instance.
     */
    public static LogDatabaseManager getInstance() {
        if (sInstance == null) {
            synchronized (LogDatabaseManager.class) {
                if (sInstance == null) {
                    sInstance = new LogDatabaseManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        try {
            this.mDb = new LogDatabaseHelper(context).getWritableDatabase();
        } catch (Throwable throwable) {
            ErrorHandler.handle(throwable);
        }
        // The store is created even when opening the database failed
        this.mLogDatabaseStore = new LogTable();
    }

    /**
     * Before init the store is null, so the entry is silently dropped; synchronized keeps writes
     * and lookups from running at the same time.
     */
    public synchronized void save(LogEntry entry) {
        LogTable store = this.mLogDatabaseStore;
        if (store != null) {
            store.insert(this.mDb, entry);
        }
    }

    public synchronized boolean contains(String key) {
        LogTable store = this.mLogDatabaseStore;
        if (store != null) {
            return store.contains(this.mDb, key);
        }
        return false;
    }
}
