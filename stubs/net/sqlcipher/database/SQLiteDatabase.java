// Stand-in for SQLCipher's SQLiteDatabase (net.sqlcipher.database.SQLiteDatabase), an encrypted
// SQLite whose native library cannot run here: it hands on to Android's own SQLiteDatabase, which
// keeps the data unencrypted. The password still guards the database: a hash of it is kept beside
// the database file, and SQLiteOpenHelper refuses to open the database with another password, as
// SQLCipher does.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SQLiteDatabase {
    final android.database.sqlite.SQLiteDatabase database;
    private final File keyFile;

    SQLiteDatabase(final android.database.sqlite.SQLiteDatabase database, final File keyFile) {
        this.database = database;
        this.keyFile = keyFile;
    }

    /** SQLCipher loads its native library here; Android's SQLite needs none. */
    public static void loadLibs(final Context context) {
    }

    public void execSQL(final String sql) {
        database.execSQL(sql);
    }

    public boolean isReadOnly() {
        return database.isReadOnly();
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public Cursor query(final String table, final String[] columns, final String selection,
                        final String[] selectionArgs, final String groupBy, final String having,
                        final String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public SQLiteStatement compileStatement(final String sql) {
        return new SQLiteStatement(database.compileStatement(sql));
    }

    public int delete(final String table, final String whereClause, final String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public int update(final String table, final ContentValues values, final String whereClause,
                      final String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    /** Changes the password that guards the database from now on. */
    public void changePassword(final String password) {
        writeKey(keyFile, password);
    }

    public void close() {
        database.close();
    }

    /** Whether the password matches the one kept for the database; the first one is kept. */
    static void checkKey(final File databaseFile, final File keyFile, final String password) {
        if (keyFile.exists() && databaseFile.exists()) {
            final byte[] kept;
            try {
                kept = java.nio.file.Files.readAllBytes(keyFile.toPath());
            } catch (final IOException e) {
                throw new SQLiteException("cannot read the key of " + databaseFile, e);
            }
            if (!MessageDigest.isEqual(kept, hash(password))) {
                throw new SQLiteException("file is not a database: " + databaseFile);
            }
        } else {
            writeKey(keyFile, password);
        }
    }

    private static void writeKey(final File keyFile, final String password) {
        final File parent = keyFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new SQLiteException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(keyFile)) {
            out.write(hash(password));
        } catch (final IOException e) {
            throw new SQLiteException("cannot keep the key of the database in " + keyFile, e);
        }
    }

    private static byte[] hash(final String password) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(
                    (password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
