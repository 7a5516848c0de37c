// Stand-in for SQLCipher's SQLiteOpenHelper (net.sqlcipher.database.SQLiteOpenHelper): it hands on to
// Android's own SQLiteOpenHelper and opens the database only with the password it was first opened
// with (see SQLiteDatabase).
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(final Context context, final String name,
                            final android.database.sqlite.SQLiteDatabase.CursorFactory factory, final int version) {
        this.context = context;
        this.name = name;
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(final android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(final android.database.sqlite.SQLiteDatabase db, final int oldVersion,
                                  final int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(final android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(final SQLiteDatabase db) {
    }

    public synchronized SQLiteDatabase getWritableDatabase(final String password) {
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return database;
        }
        final File databaseFile = context.getDatabasePath(name);
        // A missing database or key file makes any password accepted and its hash kept, whereas
        // SQLCipher checks the password by decrypting the file itself.
        SQLiteDatabase.checkKey(databaseFile, keyFile(databaseFile), password);
        try {
            return wrap(helper.getWritableDatabase());
        } catch (final android.database.sqlite.SQLiteException e) {
            throw e instanceof SQLiteException ? (SQLiteException) e : new SQLiteException(e.getMessage(), e);
        }
    }

    public synchronized void close() {
        helper.close();
        database = null;
    }

    private SQLiteDatabase wrap(final android.database.sqlite.SQLiteDatabase db) {
        if (database == null || database.database != db) {
            database = new SQLiteDatabase(db, keyFile(context.getDatabasePath(name)));
        }
        return database;
    }

    /**
     * The stub's password hash file is the database path plus "-key"; SQLCipher keeps no such
     * file.
     */
    private static File keyFile(final File databaseFile) {
        return new File(databaseFile.getPath() + "-key");
    }
}
