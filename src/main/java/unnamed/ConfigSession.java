package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * A write transaction on the config store: commit keeps what was written in it, close ends it
 * (what was not committed is rolled back).
 */
public final class ConfigSession {
    public final SQLiteDatabase database;
    private boolean ended;

    public ConfigSession(SQLiteDatabase database) {
        this.database = database;
        database.beginTransaction();
    }

    public void commit() {
        if (!ended) {
            database.setTransactionSuccessful();
            database.endTransaction();
            ended = true;
        }
    }

    public void close() {
        if (!ended) {
            database.endTransaction();
            ended = true;
        }
    }
}
