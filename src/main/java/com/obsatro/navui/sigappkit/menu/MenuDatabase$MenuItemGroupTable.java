/*
 * Defines the MenuItemGroup table, one row per group of items inside a menu, holding its parent
 * menu's row id, a text group id and optional trigger text.
 */
package com.obsatro.navui.sigappkit.menu;

import android.provider.BaseColumns;

@SuppressWarnings("hiding")
class MenuDatabase$MenuItemGroupTable implements BaseColumns {
    static final String TABLE_NAME = "MenuItemGroup";
    static final String COLUMN_NAME_PARENT_MENU_ID = "parentMenuId";
    /**
     * UNIQUE over the whole table, so the same group id cannot be stored twice, even under
     * different menus; the second insert returns -1.
     */
    static final String COLUMN_NAME_MENU_ITEM_GROUP_ID = "menuItemGroupId";
    static final String COLUMN_NAME_ENABLED_STATE_TRIGGER_URI = "enabledStateTriggerUri";
    static final String COLUMN_NAME_VISIBLE_STATE_TRIGGER_URI = "visibleStateTriggerUri";
    static final String COLUMN_NAME_FEATURE_VISIBILITY_STATE_TRIGGER_URL_KEYS = "featureVisibilityStateTriggerUri";

    /**
     * The last row is a table constraint rather than a column, so deleting the parent Menu row
     * cascades to its groups. insertMenuItemGroup writes the trigger columns through the Menu
     * table's name constants, which hold the same strings, so renaming a column here needs the
     * same change there.
     */
    public static final String[][] columns = { {
            _ID, "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
    }, {
            COLUMN_NAME_PARENT_MENU_ID, "INTEGER NOT NULL"
    }, {
            COLUMN_NAME_MENU_ITEM_GROUP_ID, "TEXT UNIQUE NOT NULL"
    }, {
            COLUMN_NAME_ENABLED_STATE_TRIGGER_URI, "TEXT"
    }, {
            COLUMN_NAME_VISIBLE_STATE_TRIGGER_URI, "TEXT"
    }, {
            COLUMN_NAME_FEATURE_VISIBILITY_STATE_TRIGGER_URL_KEYS, "TEXT"
    }, {
        "FOREIGN KEY", "(" + COLUMN_NAME_PARENT_MENU_ID + ") REFERENCES " + MenuDatabase$MenuTable.TABLE_NAME + "(" + MenuDatabase$MenuTable._ID + ") ON DELETE CASCADE"
    }
    };
    private MenuDatabase$MenuItemGroupTable() {

    }
}
