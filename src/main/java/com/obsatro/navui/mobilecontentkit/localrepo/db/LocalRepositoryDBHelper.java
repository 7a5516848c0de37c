/*
 * Opens the local repository database through the SQLCipher open helper and builds the schema the
 * first time the file is created. onCreate creates the dictionary and entitlements tables before
 * the maps and voices tables, which reference entitlements by foreign key. An upgrade from an
 * older schema version throws. Each writable open turns on foreign key enforcement so that the
 * child tables' cascades apply.
 */
package com.obsatro.navui.mobilecontentkit.localrepo.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Helper class which creates and opens the local repository database.
 */
public class LocalRepositoryDBHelper extends SQLiteOpenHelper {

    public LocalRepositoryDBHelper(final Context context, final String dbFileName, final int version) {

        // A null cursor factory makes the helper use its default cursors.
        super(context, dbFileName, null, version);
    }

    @Override
    public void onCreate(final SQLiteDatabase database) {
        database.execSQL(StringDictDBTable.createTable("dict"));
        database.execSQL(EntitlementDBTable.createTable("entitlements"));
        database.execSQL(MapDBTable.createTable("maps", "entitlements"));
        database.execSQL(VoiceDBTable.createTable("voices", "entitlements"));
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        throw new IllegalStateException("DB cannot be upgraded in this version of the app");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }
}
