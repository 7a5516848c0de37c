// Stand-in for SQLCipher's SQLiteException (net.sqlcipher.database.SQLiteException): SQLCipher's
// encrypted SQLite is replaced by Android's own SQLite (see SQLiteDatabase).
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(final String error) {
        super(error);
    }

    SQLiteException(final String error, final Throwable cause) {
        super(error, cause);
    }
}
