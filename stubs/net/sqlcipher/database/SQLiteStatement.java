// Stand-in for SQLCipher's SQLiteStatement (net.sqlcipher.database.SQLiteStatement); hands on to
// Android's own SQLiteStatement.
package net.sqlcipher.database;

/**
 * Statements run on Android's unencrypted SQLite, unlike SQLCipher's, which run on its encrypted
 * database.
 */
public final class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(final android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void bindString(final int index, final String value) {
        statement.bindString(index, value);
    }

    public void bindLong(final int index, final long value) {
        statement.bindLong(index, value);
    }

    public void bindNull(final int index) {
        statement.bindNull(index);
    }

    public void execute() {
        statement.execute();
    }

    public void close() {
        statement.close();
    }
}
