/*
 * Defines the Menu table, one row per menu or sub menu, plus the {name, type} row index constants
 * that the open helper applies to every table's definition.
 */
package com.obsatro.navui.sigappkit.menu;

import android.provider.BaseColumns;

@SuppressWarnings("hiding")
class MenuDatabase$MenuTable implements BaseColumns {
    static final int COLUMN_INDEX_NAME = 0;
    static final int COLUMN_INDEX_TYPE = 1;

    static final String TABLE_NAME = "Menu";

    static final String COLUMN_NAME_MENU_DEFINITION_VERSION = "menuDefinitionVersion";
    static final String COLUMN_NAME_MENU_ID = "menuId";
    /**
     * These three names have no column in this table's definition; insertMenuItemGroup uses them
     * as names for MenuItemGroup columns, which carry the same strings.
     */
    static final String COLUMN_NAME_ENABLED_STATE_TRIGGER_URI = "enabledStateTriggerUri";
    static final String COLUMN_NAME_VISIBLE_STATE_TRIGGER_URI = "visibleStateTriggerUri";
    static final String COLUMN_NAME_FEATURE_VISIBILITY_STATE_TRIGGER_URL_KEYS = "featureVisibilityStateTriggerUri";

    public static final String[][] columns = { {
            _ID, "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
    }, {
            COLUMN_NAME_MENU_ID, "TEXT UNIQUE NOT NULL"
    }, {
            COLUMN_NAME_MENU_DEFINITION_VERSION, "INTEGER NOT NULL"
    }
    };

    private MenuDatabase$MenuTable() {

    }
}
