/*
 * Owns the SQLite file named navui_menu_database. On first creation it builds the Menu,
 * MenuItemGroup and MenuItem tables from the {name, type} rows that each table class exposes. On
 * every writable open it turns on foreign key enforcement, so the ON DELETE CASCADE clauses in
 * those rows take effect. Any change of the version passed to the constructor, up or down, drops
 * all three tables and rebuilds them empty through the same creation path, so stored menus never
 * survive a version change.
 */
package com.obsatro.navui.sigappkit.menu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obsatro.navui.util.Log;

public class MenuDatabase$MenuDatabaseHelper extends SQLiteOpenHelper {
    /**
     * tableNames and tableDefinitions are parallel arrays: index i of one must describe the same
     * table as index i of the other, because onCreate pairs them by position and dropTables walks
     * only tableNames.
     */
    private static final String[] tableNames = { MenuDatabase$MenuTable.TABLE_NAME, MenuDatabase$MenuItemGroupTable.TABLE_NAME, MenuDatabase$MenuItemTable.TABLE_NAME };
    private static final String[][][] tableDefinitions = { MenuDatabase$MenuTable.columns, MenuDatabase$MenuItemGroupTable.columns, MenuDatabase$MenuItemTable.columns };

    public MenuDatabase$MenuDatabaseHelper(Context context, int version) {
        // The version here is the menu definition version handed to MenuDatabase.getDatabase;
        // SQLiteOpenHelper compares it with the stored file's version to choose between onCreate,
        // onUpgrade and onDowngrade.
        super(context, "navui_menu_database", null, version);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        if (!database.isReadOnly()) {
            // Enable foreign key constraints
            database.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // For the Menu table the loop yields CREATE TABLE Menu ( _id INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL, menuId TEXT UNIQUE NOT NULL, menuDefinitionVersion INTEGER NOT
        // NULL); a row named FOREIGN KEY joins its type text into a table constraint such as
        // FOREIGN KEY (parentMenuId) REFERENCES Menu(_id) ON DELETE CASCADE, which is why those
        // rows sit after the columns.
        for (int i = 0, numberOfTables = tableDefinitions.length; i < numberOfTables; ++i) {
            String[][] tableColumns = tableDefinitions[i];
            String tableName = tableNames[i];
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(tableName);
            sb.append(" (");
            for (String[] column : tableColumns) {
                sb.append(' ');
                // The index constants come from the Menu table class but apply to every
                // definition, since each row is laid out as {name, type}.
                sb.append(column[MenuDatabase$MenuTable.COLUMN_INDEX_NAME]);
                sb.append(' ');
                sb.append(column[MenuDatabase$MenuTable.COLUMN_INDEX_TYPE]);
                sb.append(',');
            }
            // Every row appends a trailing comma, so one is cut before the closing parenthesis;
            // each definition therefore needs at least one row.
            sb.setLength(sb.length() - 1); // Remove last ','
            sb.append(");");
            String command = sb.toString();

            database.execSQL(command);

            if (Log.debugEnabled) {
                StringBuilder message = new StringBuilder("Created table ");
                message.append(tableNames[i]);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (Log.debugEnabled) {
            StringBuilder message = new StringBuilder("Upgrading database from version ");
            message.append(oldVersion);
            message.append(" to ");
            message.append(newVersion);
            message.append(", which will destroy all old data");
        }

        dropTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (Log.debugEnabled) {
            StringBuilder message = new StringBuilder("Downgrading database to version ");
            message.append(newVersion);
            message.append(" from ");
            message.append(oldVersion);
            message.append(", which will destroy all old data");
        }

        dropTables(db);
    }

    /**
     * Each drop has its own try, so a failure on one table does not stop the others from being
     * dropped; onCreate then rebuilds all three tables empty.
     */
    private void dropTables(final SQLiteDatabase database) {
        for (String tableName : tableNames) {
            try {
                database.execSQL("DROP TABLE IF EXISTS " + tableName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onCreate(database);
    }
}
