/*
 * Defines the MenuItem table, one row per menu item. Each row points at the menu that lists it
 * and, optionally, at a menu it opens and at the group it belongs to, alongside its label, icons,
 * action, trigger and badge data.
 */
package com.obsatro.navui.sigappkit.menu;

import android.provider.BaseColumns;

@SuppressWarnings("hiding")
class MenuDatabase$MenuItemTable implements BaseColumns {
    static final String TABLE_NAME = "MenuItem";
    static final String COLUMN_NAME_PARENT_MENU_ID = "parentMenuId";
    static final String COLUMN_NAME_SUB_MENU_ID = "subMenuId";
    /**
     * Unlike the group table's text menuItemGroupId column, this column holds the integer _id of a
     * MenuItemGroup row; insertMenuItem leaves it NULL for ungrouped items.
     */
    static final String COLUMN_NAME_MENU_ITEM_GROUP_ID = "groupId";
    /**
     * UNIQUE over the whole table, so an item id can be stored only once; a second insert with the
     * same id returns -1 and createMenu rolls everything back.
     */
    static final String COLUMN_NAME_MENU_ITEM_ID = "menuItemId";
    static final String COLUMN_NAME_LABEL = "label";
    static final String COLUMN_NAME_ICON_BASE_IMAGE = "iconBaseImage";
    static final String COLUMN_NAME_ICON_COLOR_IMAGE = "iconColorImage";
    static final String COLUMN_NAME_ICON_MARKER_IMAGE = "iconMarkerImage";
    static final String COLUMN_NAME_ACTION_URI = "actionUri";
    /**
     * Holds the ordinal of MenuItem$ItemType, decoded with values()[ordinal], so reordering that
     * enum changes the meaning of stored rows; the two badge position columns use the same scheme.
     */
    static final String COLUMN_NAME_TYPE = "type";
    static final String COLUMN_NAME_ENABLED_STATE_TRIGGER_URI = "enabledStateTriggerUri";
    static final String COLUMN_NAME_VISIBLE_STATE_TRIGGER_URI = "visibleStateTriggerUri";
    static final String COLUMN_NAME_FEATURE_VISIBILITY_STATE_TRIGGER_URL_KEYS = "featureVisibilityStateTriggerUri";
    /**
     * The three flag columns hold booleans as integers, and readMenuItem treats any value greater
     * than 0 as true.
     */
    static final String COLUMN_NAME_HAS_DEFAULT_ENABLED_VALUE = "hasDefaultEnabledValue";
    static final String COLUMN_NAME_DEFAULT_ENABLED_VALUE = "defaultEnabledValue";
    static final String COLUMN_NAME_DEFAULT_VISIBLE_VALUE = "defaultVisible";
    static final String COLUMN_NAME_BADGE_ITEM_COUNT_URI = "badgeCountUri";
    static final String COLUMN_NAME_BADGE_ITEM_ICON_SOURCE = "badgeIconSource";
    static final String COLUMN_NAME_BADGE_ITEM_HORIZONTAL_POSITION = "badgeHorizontalPosition";
    static final String COLUMN_NAME_BADGE_ITEM_VERTICAL_POSITION = "badgeVerticalPosition";
    static final String COLUMN_NAME_HUMAN_READABLE_NAME = "humanReadableName";

    /**
     * Of the three trailing constraints, the parent and sub menu keys cascade: deleting a Menu row
     * removes both the items it lists and any item elsewhere that opens it. The group key has no
     * delete action.
     */
    public static final String[][] columns = { {
            _ID, "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
    }, {
            COLUMN_NAME_PARENT_MENU_ID, "INTEGER NOT NULL"
    }, {
            COLUMN_NAME_SUB_MENU_ID, "INTEGER"
    }, {
            COLUMN_NAME_MENU_ITEM_GROUP_ID, "INTEGER"
    }, {
            COLUMN_NAME_MENU_ITEM_ID, "TEXT UNIQUE NOT NULL"
    }, {
            COLUMN_NAME_LABEL, "TEXT NOT NULL"
    }, {
            COLUMN_NAME_ICON_BASE_IMAGE, "TEXT NOT NULL"
    }, {
            COLUMN_NAME_ICON_COLOR_IMAGE, "TEXT"
    }, {
            COLUMN_NAME_ICON_MARKER_IMAGE, "TEXT"
    }, {
            COLUMN_NAME_ACTION_URI, "TEXT NOT NULL"
    }, {
            COLUMN_NAME_TYPE, "TEXT NOT NULL"
    }, {
            COLUMN_NAME_ENABLED_STATE_TRIGGER_URI, "TEXT"
    }, {
            COLUMN_NAME_VISIBLE_STATE_TRIGGER_URI, "TEXT"
    }, {
            COLUMN_NAME_FEATURE_VISIBILITY_STATE_TRIGGER_URL_KEYS, "TEXT"
    }, {
            COLUMN_NAME_HAS_DEFAULT_ENABLED_VALUE, "INTEGER NOT NULL"
    }, {
            COLUMN_NAME_DEFAULT_ENABLED_VALUE, "INTEGER NOT NULL"
    }, {
            COLUMN_NAME_DEFAULT_VISIBLE_VALUE, "INTEGER NOT NULL"
    }, {
            COLUMN_NAME_BADGE_ITEM_COUNT_URI, "TEXT"
    }, {
            COLUMN_NAME_BADGE_ITEM_ICON_SOURCE, "TEXT"
    }, {
            COLUMN_NAME_BADGE_ITEM_HORIZONTAL_POSITION, "INTEGER"
    }, {
            COLUMN_NAME_BADGE_ITEM_VERTICAL_POSITION, "INTEGER"
    }, {
            COLUMN_NAME_HUMAN_READABLE_NAME, " TEXT"
    }, {
        "FOREIGN KEY", "(" + COLUMN_NAME_PARENT_MENU_ID + ") REFERENCES " + MenuDatabase$MenuTable.TABLE_NAME + "(" + MenuDatabase$MenuTable._ID + ") ON DELETE CASCADE"
    }, {
        "FOREIGN KEY", "(" + COLUMN_NAME_SUB_MENU_ID + ") REFERENCES " + MenuDatabase$MenuTable.TABLE_NAME + "(" + MenuDatabase$MenuTable._ID + ") ON DELETE CASCADE"
    }, {
        "FOREIGN KEY", "(" + COLUMN_NAME_MENU_ITEM_GROUP_ID + ") REFERENCES " + MenuDatabase$MenuItemGroupTable.TABLE_NAME + "(" + MenuDatabase$MenuItemGroupTable._ID + ")"
    }
    };
    private MenuDatabase$MenuItemTable() {

    }
}
