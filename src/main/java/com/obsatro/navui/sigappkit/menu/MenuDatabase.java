/*
 * Keeps one process-wide store of navigation menu trees and converts between MenuDao objects and
 * rows in the Menu, MenuItemGroup and MenuItem tables. createMenu writes a whole tree inside one
 * transaction, writing each menu row before its items and each sub menu before the item that opens
 * it, then reads it back through getMenu. getMenu rebuilds a menu from its item rows in id order,
 * folding the rows of one group into a single group entry and recursing into sub menus through
 * readMenuItem. deleteMenu removes sub menu rows depth first and leaves the rest to ON DELETE
 * CASCADE. The fields subMenuDepth, deletedCount and columnIndexCache are shared by these
 * recursive calls without any locking.
 */
package com.obsatro.navui.sigappkit.menu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.obsatro.navui.appkit.menu.MenuItem$ItemType;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeHorizontalPosition;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeVerticalPosition;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * A database for reading and writing navigation menus. Use {@link #getMenu()} to get
 * the primary menu object representing the menu tree structure.
 */
public class MenuDatabase {
    /**
     * Every query goes through this helper's getReadableDatabase or getWritableDatabase.
     */
    private final MenuDatabase$MenuDatabaseHelper databaseHelper;
    /**
     * volatile, so the double-checked locking in getDatabase never hands out a partly built
     * instance.
     */
    private static volatile MenuDatabase instance;
    /**
     * Sub menu nesting level of the insertMenu call in progress; insertMenu raises it before each
     * recursive call and lowers it afterwards.
     */
    private int subMenuDepth;
    /**
     * Maps MenuItem column names to cursor positions, filled on first lookup and never cleared. It
     * stays valid because readMenuItem only receives cursors that select every column of the
     * MenuItem table, so the positions are the same in each.
     */
    private final HashMap<String, Integer> columnIndexCache = new HashMap<String, Integer>();
    /**
     * Running total of sub menu rows removed during one deleteMenu call; each level of
     * deleteMenuTree adds to it.
     */
    private int deletedCount;

    private MenuDatabase(final Context applicationContext, final int menuDefinitionVersion) {
        this.databaseHelper = new MenuDatabase$MenuDatabaseHelper(applicationContext, menuDefinitionVersion);
    }

    /**
     * Gets or creates an instance of the database.
     * @param applicationContext The application context to create the SQLiteOpenHelper with.
     * @param menuDefinitionVersion The database version to open the SQLiteOpenHelper with.
     * @return A database instance to use to get the menu.
     */
    public static MenuDatabase getDatabase(final Context applicationContext, final int menuDefinitionVersion) {
        // Only the first call's context and version are used; later calls return the existing
        // instance even when they pass another version, so the schema version stays fixed for the
        // life of the process.
        if (instance == null) {
            synchronized (MenuDatabase.class) {
                if (instance == null) {
                    instance = new MenuDatabase(applicationContext, menuDefinitionVersion);
                }
            }
        }
        return instance;
    }

    /**
     * Close current database.
     */
    public void close() {
        // Closes the helper's connection; a later query through this instance opens it again
        // through the helper.
        this.databaseHelper.close();
    }
    /**
     * Gets the number of menu definitions in the database.
     * @return The number of menu definitions in the database.
     */
    public long getMenuCount() {
        return countRows(MenuDatabase$MenuTable.TABLE_NAME);
    }

    /**
     * Gets the number of menu items in the database.
     * @return The number of menu items in the database.
     */
    public long getMenuItemCount() {
        return countRows(MenuDatabase$MenuItemTable.TABLE_NAME);
    }

    /**
     * Gets the number of rows in a specified table.
     * @param tableName The table to count rows from.
     * @return The number of rows.
     */
    private long countRows(final String tableName) {
        // queryNumEntries counts every row of the table, so sub menus count as menus and grouped
        // items count as items.
        return DatabaseUtils.queryNumEntries(this.databaseHelper.getReadableDatabase(), tableName);
    }

    /**
     * Creates a menu in the database.
     * @param menu The menu to insert.
     * @return The menu that was put into the database after successfully inserted.
     */
    public MenuDao createMenu(MenuDao menu) {
        SQLiteDatabase db = null;
        MenuDao returnValue = null;
        try {
            db = this.databaseHelper.getWritableDatabase();
            // Reset on every call, because an exception thrown at the depth limit skips the
            // decrement and would otherwise leave a stale depth.
            subMenuDepth = 0;
            db.beginTransaction();
            // The read-back inside insertMenu goes through the helper's same open connection, so
            // it sees the rows of this uncommitted transaction.
            returnValue = insertMenu(db, menu);
            // The transaction is committed only when the whole tree was stored; after a null
            // result, endTransaction without setTransactionSuccessful rolls back every row written
            // so far, including sub menus.
            if (returnValue != null) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        } finally {
            if (db != null) {
                // The helper's shared connection is closed after every call, so the next read
                // reopens it.
                db.close();
            }
        }
        return returnValue;
    }

    /**
     * Recursively stores one menu and its items and returns the menu as read back from the
     * database, or null when any insert fails. The caller must hold an open transaction, because a
     * null return leaves earlier rows in place until the rollback.
     */
    private MenuDao insertMenu(final SQLiteDatabase database, final MenuDao menu) {
        long menuId;
        final ContentValues menuValues = new ContentValues();
        menuValues.put(MenuDatabase$MenuTable.COLUMN_NAME_MENU_ID, menu.getMenuId());
        menuValues.put(MenuDatabase$MenuTable.COLUMN_NAME_MENU_DEFINITION_VERSION, menu.getVersion());
        // insert returns -1 when a constraint fails, for example a menuId that is already stored,
        // since that column is UNIQUE.
        menuId = database.insert(MenuDatabase$MenuTable.TABLE_NAME, null, menuValues);
        if (menuId == -1) {
            return null;
        }
        for (final MenuItemDao item : menu.getItems()) {
            // Only the exact MenuItemGroupDaoImpl class is stored as a group; any other item,
            // including a subclass, is stored as a plain item.
            if (item.getClass().equals(MenuItemGroupDaoImpl.class)) {
                MenuItemGroupDaoImpl menuItemGroup = (MenuItemGroupDaoImpl) item;
                long menuItemGroupId = insertMenuItemGroup(database, menuItemGroup, menuId);
                if (menuItemGroupId == -1) {
                    return null;
                }
            } else {
                // 0 stands for no sub menu; insertMenuItem writes only positive ids, so the column
                // stays NULL.
                long subMenuDbId = 0;
                if (item.getSubMenu() != null) {
                    // Limit sub-menu depth to 5...
                    if (5 <= this.subMenuDepth) {
                        // The check lets a sub menu be stored only while fewer than 5 levels are
                        // open. The top menu is at depth 0 and its sub menu at 1, so a sub menu
                        // inside the fifth nested level throws. The transaction is ended here
                        // without being marked successful, so every row written is rolled back
                        // before the exception reaches createMenu.
                        database.endTransaction();
                        // ...throw runtime exception
                        throw new UnsupportedOperationException("Menu database exceeds supported level of sub menus.");
                    }
                    this.subMenuDepth += 1;
                    // The sub menu is stored before the item that opens it, because the item row
                    // needs the sub menu's new _id.
                    final MenuDao subMenu = insertMenu(database, item.getSubMenu());
                    this.subMenuDepth -= 1;
                    if (subMenu == null) {
                        return null;
                    }
                    subMenuDbId = subMenu.getDatabaseId();
                }
                final long itemId = insertMenuItem(database, item, menuId, subMenuDbId, 0);
                if (itemId == -1) {
                    return null;
                }
            }
        }
        // The stored tree is returned through the same reader that later lookups use, so its
        // database ids are filled in.
        return getMenu(menuId);
    }

    /**
     * Deletes all the data in the database in one go.
     */
    public void deleteAll() {
        final SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
        // Only Menu rows are deleted here; groups and items go with them through ON DELETE
        // CASCADE, which onOpen turns on for writable connections.
        database.delete(MenuDatabase$MenuTable.TABLE_NAME, null, null);
    }

    /**
     * Deletes a menu with the specified ID from the database. All of its constituent items (and submenus etc) are deleted along with it,
     * but menus not part of the menu being deleted (i.e. group that are part of other menus etc) are untouched.
     * @param menuIdInDatabase The menu to delete, gotten via {@link MenuDao#getDatabaseId()}.
     * @return number of sub menus deleted.
     */
    public int deleteMenu(final long menuIdInDatabase) {
        // Must be reset on each call, since deleteMenuTree only adds to it.
        deletedCount = 0;
        final SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
        database.beginTransaction();
        // The top call's own return value, which counts the menu row itself, is not added, so the
        // result counts sub menu rows only: a menu with two direct sub menus that have none of
        // their own returns 2.
        deleteMenuTree(database, menuIdInDatabase);
        database.setTransactionSuccessful();
        database.endTransaction();
        return deletedCount;
    }

    /**
     * This deletes a menu from the database, recursively deleting all submenus first.
     *
     * @param database The database.
     * @param menuIdInDatabase The menu to delete, gotten via {@link MenuDao#getDatabaseId()}.
     * @return number of menu rows deleted for this menu.
     */
    private int deleteMenuTree(final SQLiteDatabase database, final long menuIdInDatabase) {
        // Finds the sub menus this menu opens by reading subMenuId from the item rows whose
        // parentMenuId is this menu.
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(MenuDatabase$MenuItemTable.TABLE_NAME);
        final String[] selectionArgs = {
            String.valueOf(menuIdInDatabase)
        };
        final Cursor result = builder.query(database, new String[] {
            MenuDatabase$MenuItemTable.COLUMN_NAME_SUB_MENU_ID
        }, MenuDatabase$MenuItemTable.COLUMN_NAME_PARENT_MENU_ID + " = ?", selectionArgs, null, null, null);
        if ((null != result) && result.moveToFirst()) {
            while (!result.isAfterLast()) {
                // A NULL subMenuId marks a plain item that has nothing to delete below it.
                if (!result.isNull(0)) {
                    long subMenuId = result.getLong(0);
                    // Sub menus are deleted before this menu's row, because deleting this row
                    // cascades away the item rows that hold the sub menu ids.
                    deletedCount += deleteMenuTree(database, subMenuId);
                }
                result.moveToNext();
            }
        }
        if (result != null) {
            result.close();
        }
        // The id is a long, so it is concatenated rather than bound. delete returns the number of
        // Menu rows removed, 1 when the row existed and 0 otherwise, and the cascade takes this
        // menu's groups and items with it.
        return database.delete(MenuDatabase$MenuTable.TABLE_NAME, MenuDatabase$MenuTable._ID + " = " + menuIdInDatabase, null);
    }

    /**
     * Builds one MenuItem row. parentMenuId is always the listing menu, while subMenuId and
     * groupId are written only when positive, so 0 leaves them NULL, which readMenuItem and
     * getMenu treat as none.
     */
    private static long insertMenuItem(final SQLiteDatabase database, final MenuItemDao item, final long parentMenuId, final long subMenuId, final long groupId) {
        final ContentValues itemValues = new ContentValues();
        itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_PARENT_MENU_ID, parentMenuId);
        if (subMenuId > 0) {
            itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_SUB_MENU_ID, subMenuId);
        }
        if (groupId > 0) {
            itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_MENU_ITEM_GROUP_ID, groupId);
        }
        itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_MENU_ITEM_ID, item.getMenuItemId());
        itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_LABEL, item.getLabel());
        itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_ICON_BASE_IMAGE, item.getIconBaseImage());
        // Optional values are left out when null, so the column stays NULL and readMenuItem skips
        // it through isNull.
        if (item.getIconColorImage() != null) {
            itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_ICON_COLOR_IMAGE, item.getIconColorImage());
        }
        if (item.getIconMarkerImage() != null) {
            itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_ICON_MARKER_IMAGE, item.getIconMarkerImage());
        }
        itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_ACTION_URI, item.getActionUri().toString());
        // Stored as the enum ordinal and decoded in readMenuItem by indexing values().
        itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_TYPE, item.getType().ordinal());
        if (item.getEnabledStateTriggerUri() != null) {
            itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_ENABLED_STATE_TRIGGER_URI, item.getEnabledStateTriggerUri().toString());
        }
        if (item.getVisibleStateTriggerUri() != null) {
            itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_VISIBLE_STATE_TRIGGER_URI, item.getVisibleStateTriggerUri().toString());
        }
        if (item.getFeatureSettingKeys() != null) {
            itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_FEATURE_VISIBILITY_STATE_TRIGGER_URL_KEYS, item.getFeatureSettingKeys().toString());
        }
        // These three columns are NOT NULL; readMenuItem reads each back as true when the stored
        // integer is greater than 0.
        itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_HAS_DEFAULT_ENABLED_VALUE, item.hasDefaultEnabledValue());
        itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_DEFAULT_ENABLED_VALUE, item.getDefaultEnabledValue());
        itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_DEFAULT_VISIBLE_VALUE, item.getDefaultVisible());
        if (item.getBadgeNumberUri() != null) {
            itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_COUNT_URI, item.getBadgeNumberUri().toString());
        }
        if (item.getBadgeIconSource() != null) {
            itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_ICON_SOURCE, item.getBadgeIconSource());
        }
        if (item.getBadgeHorizontalPosition() != null) {
            itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_HORIZONTAL_POSITION, item.getBadgeHorizontalPosition().ordinal());
        } else {
            // A missing position is stored as NULL rather than as an ordinal, so readMenuItem
            // leaves the builder's position unset.
            itemValues.putNull(MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_HORIZONTAL_POSITION);
        }
        if (item.getBadgeVerticalPosition() != null) {
            itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_VERTICAL_POSITION, item.getBadgeVerticalPosition().ordinal());
        } else {
            itemValues.putNull(MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_VERTICAL_POSITION);
        }
        itemValues.put(MenuDatabase$MenuItemTable.COLUMN_NAME_HUMAN_READABLE_NAME, item.getHumanReadableName());
        // Returns the new row's _id, or -1 when a constraint fails, such as a menuItemId that is
        // already present.
        return database.insert(MenuDatabase$MenuItemTable.TABLE_NAME, null, itemValues);
    }

    /**
     * Stores a group row and then every item in it, returning the group's row id, or -1 if the
     * group or any of its items fails to insert.
     */
    private static long insertMenuItemGroup(SQLiteDatabase database, MenuItemGroupDaoImpl menuItemGroup, long menuId) {
        final ContentValues menuItemGroupValues = new ContentValues();
        menuItemGroupValues.put(MenuDatabase$MenuItemGroupTable.COLUMN_NAME_PARENT_MENU_ID, menuId);
        menuItemGroupValues.put(MenuDatabase$MenuItemGroupTable.COLUMN_NAME_MENU_ITEM_GROUP_ID, menuItemGroup.getMenuItemGroupId());
        if (menuItemGroup.getEnabledStateTriggerUri() != null) {
            // The Menu table constants carry the same strings as the group table's trigger
            // columns, so these values land in MenuItemGroup columns.
            menuItemGroupValues.put(MenuDatabase$MenuTable.COLUMN_NAME_ENABLED_STATE_TRIGGER_URI, menuItemGroup.getEnabledStateTriggerUri().toString());
        }
        if (menuItemGroup.getVisibleStateTriggerUri() != null) {
            menuItemGroupValues.put(MenuDatabase$MenuTable.COLUMN_NAME_VISIBLE_STATE_TRIGGER_URI, menuItemGroup.getVisibleStateTriggerUri().toString());
        }
        if (menuItemGroup.getFeatureSettingKeys() != null) {
            menuItemGroupValues.put(MenuDatabase$MenuTable.COLUMN_NAME_FEATURE_VISIBILITY_STATE_TRIGGER_URL_KEYS, menuItemGroup.getFeatureSettingKeys().toString());
        }

        long groupId = database.insert(MenuDatabase$MenuItemGroupTable.TABLE_NAME, null, menuItemGroupValues);
        long itemId;

        if (groupId != -1) {
            for (MenuItemDao item : menuItemGroup.getItems()) {
                // Grouped items get the owning menu as parentMenuId and the new group row as
                // groupId, so getMenu finds them among the menu's rows and folds them into the
                // group; they are never given a sub menu.
                itemId = insertMenuItem(database, item, menuId, 0, groupId);
                if (itemId == -1) {
                    // Items already inserted stay in the table until the caller's transaction
                    // rolls back.
                    return -1;
                }
            }
        }
        return groupId;
    }

    /**
     * @return The first menu in the database, as an object read from the previously stored values in the
     * database.
     */
    public MenuDao getMenu() {
        final SQLiteDatabase database = this.databaseHelper.getReadableDatabase();
        // The lowest _id is the first stored menu row still present; insertMenu writes a parent's
        // row before any of its sub menus, so this is the top of the earliest stored tree rather
        // than a sub menu.
        String[] projection = {
            "MIN(" + MenuDatabase$MenuTable._ID + ")"
        };
        Cursor cursor = database.query(MenuDatabase$MenuTable.TABLE_NAME, projection, null, null, null, null, null);
        long firstMenuId = 0;
        if ((cursor != null) && cursor.moveToFirst()) {
            // On an empty table MIN yields one row holding NULL, which getInt reads as 0;
            // AUTOINCREMENT ids start at 1, so getMenu(0) returns null.
            firstMenuId = cursor.getInt(0);
        }

        if (cursor != null) {
            cursor.close();
        }
        return this.getMenu(firstMenuId);
    }

    /**
     * @param menuId The menu id to find.
     * @return The menu with the provided id, as an object read from the previously stored values in the
     * database.
     */
    public MenuDao getMenuByMenuId(String menuId) {
        final SQLiteDatabase database = this.databaseHelper.getReadableDatabase();
        final String selection = MenuDatabase$MenuTable.COLUMN_NAME_MENU_ID + " = ?";
        // String.valueOf turns a null argument into the text null, so a null id searches for a
        // menu stored under that text.
        final String[] selectionArgs = {
            String.valueOf(menuId)
        };
        String[] projection = {
            MenuDatabase$MenuTable._ID
        };
        Cursor cursor = database.query(MenuDatabase$MenuTable.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        // Stays 0 when no row matches, which getMenu turns into a null result.
        long menuIdInDatabase = 0;
        if ((cursor != null) && cursor.moveToFirst()) {
            menuIdInDatabase = cursor.getInt(0);
        }

        if (cursor != null) {
            cursor.close();
        }

        return this.getMenu(menuIdInDatabase);
    }

    /**
     * The cache is keyed by name only, not by cursor, so it may only be used with cursors over all
     * MenuItem columns; a missing column is cached as -1 like any other index.
     */
    private int getCachedColumnIndex(final Cursor cursor, final String name) {
        Integer columnIndex = columnIndexCache.get(name);
        if (columnIndex == null) {
            columnIndex = Integer.valueOf(cursor.getColumnIndex(name));
            columnIndexCache.put(name, columnIndex);
        }
        return columnIndex.intValue();
    }
    /**
     * @param menuIdInDatabase The database id of the menu.
     * @return The desired menu as an object read from the previously stored values in the database.
     */
    public MenuDao getMenu(final long menuIdInDatabase) {
        // Returns null when no Menu row has this id, or when a group that one of its items names
        // cannot be loaded.
        MenuDao returnValue = null;
        final SQLiteDatabase database = this.databaseHelper.getReadableDatabase();
        // Read menu
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(MenuDatabase$MenuTable.TABLE_NAME);
        String selection = MenuDatabase$MenuTable.TABLE_NAME + "." + MenuDatabase$MenuTable._ID + " = ?";
        final String[] selectionArgs = {
            String.valueOf(menuIdInDatabase)
        };
        final Cursor menuCursor = builder.query(database, null, selection, selectionArgs, null, null, null);
        if (menuCursor == null) {
            return null;
        }
        if (!menuCursor.moveToFirst()) {
            menuCursor.close();
            return null;
        }
        // Menu and group cursors look up positions directly with getColumnIndex, because
        // columnIndexCache holds positions of MenuItem cursors only.
        final MenuDao.Builder menuBuilder = new MenuDao.Builder();
        menuBuilder.databaseId(menuCursor.getLong(menuCursor.getColumnIndex(MenuDatabase$MenuTable._ID)))
                .menuId(menuCursor.getString(menuCursor.getColumnIndex(MenuDatabase$MenuTable.COLUMN_NAME_MENU_ID)))
                .version(menuCursor.getLong(menuCursor.getColumnIndex(MenuDatabase$MenuTable.COLUMN_NAME_MENU_DEFINITION_VERSION)));
        returnValue = menuBuilder.build();
        menuCursor.close();

        // Read menu item
        builder.setTables(MenuDatabase$MenuItemTable.TABLE_NAME);
        selection = MenuDatabase$MenuItemTable.COLUMN_NAME_PARENT_MENU_ID + " = ?";
        // Ordering by _id returns the items in the order insertMenu stored them.
        final Cursor itemCursor = builder.query(database, null, selection, new String[] {
            String.valueOf(menuIdInDatabase)
        }, null, null, MenuDatabase$MenuItemTable._ID);
        if ((itemCursor != null) && itemCursor.moveToFirst()) {
            final Set<Long> groupsProcessed = new HashSet<Long>();
            try {
                while (!itemCursor.isAfterLast()) {
                    // readMenuItem loads any sub menu by calling getMenu recursively while this
                    // cursor stays open.
                    MenuItemDao item = readMenuItem(itemCursor);
                    Long menuGroupDatabaseId = item.getGroupDatabaseId();
                    // The first row of a group loads the whole group, which takes that row's
                    // place; later rows of the same group are skipped, since the group already
                    // holds them. For rows 10 ungrouped, 11 and 12 in group 3, and 13 ungrouped,
                    // the menu receives item 10, then group 3 holding items 11 and 12, then item
                    // 13.
                    if (menuGroupDatabaseId != 0 && !groupsProcessed.contains(menuGroupDatabaseId)) {
                        groupsProcessed.add(menuGroupDatabaseId);
                        MenuItemGroupDaoImpl group = loadMenuItemGroup(menuGroupDatabaseId);
                        if (group != null) {
                            returnValue.addMenuItem(group);
                        } else {
                            // A group that cannot be loaded fails the whole menu.
                            itemCursor.close();
                            return null;
                        }
                    } else if (menuGroupDatabaseId == 0) {
                        // A group id of 0 is treated as no group.
                        returnValue.addMenuItem(item);
                    }
                    itemCursor.moveToNext();
                }
            } catch (URISyntaxException e) {
                // A URISyntaxException while reading is treated as a corrupt store: every menu is
                // deleted, the helper is closed and an unchecked exception is raised, so the
                // caller never gets a partial menu.
                itemCursor.close();
                deleteAll();
                close();
                e.printStackTrace();
                throw new RuntimeException("Database corrupt");
            }
        }

        if (itemCursor != null) {
            itemCursor.close();
        }
        return returnValue;
    }

    /**
     * Reads one group row and then, in _id order, every MenuItem row whose groupId names it;
     * returns null when the group row is missing.
     */
    private MenuItemGroupDaoImpl loadMenuItemGroup(long menuItemGroupId) throws URISyntaxException {
        MenuItemGroupDaoImpl returnValue = null;
        final SQLiteDatabase database = this.databaseHelper.getReadableDatabase();
        // Read menu
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(MenuDatabase$MenuItemGroupTable.TABLE_NAME);
        String selection = MenuDatabase$MenuItemGroupTable.TABLE_NAME + "." + MenuDatabase$MenuItemGroupTable._ID + " = ?";
        final Cursor groupCursor = builder.query(database, null, selection, new String[] {
            String.valueOf(menuItemGroupId)
        }, null, null, null);
        try {
            if (groupCursor != null && groupCursor.moveToFirst()) {
                MenuItemGroupDaoImpl$Builder builder1 = new MenuItemGroupDaoImpl$Builder();
                // MenuTable._ID is the shared _id name from BaseColumns, so it also finds the
                // group table's key.
                builder1.databaseId(groupCursor.getLong(groupCursor.getColumnIndex(MenuDatabase$MenuTable._ID)));
                builder1.menuItemGroupId(groupCursor.getString(groupCursor.getColumnIndex(MenuDatabase$MenuItemGroupTable.COLUMN_NAME_MENU_ITEM_GROUP_ID)));
                int enabledStateIndex = groupCursor.getColumnIndex(MenuDatabase$MenuItemGroupTable.COLUMN_NAME_ENABLED_STATE_TRIGGER_URI);
                if (!groupCursor.isNull(enabledStateIndex)) {
                    builder1.enabledStateTriggerUri(Uri.parse(groupCursor.getString(enabledStateIndex)));
                }
                int visibleStateIndex = groupCursor.getColumnIndex(MenuDatabase$MenuItemGroupTable.COLUMN_NAME_VISIBLE_STATE_TRIGGER_URI);
                if (!groupCursor.isNull(visibleStateIndex)) {
                    builder1.visibleStateTriggerUri(Uri.parse(groupCursor.getString(visibleStateIndex)));
                }
                int featureVisibilityIndex = groupCursor.getColumnIndex(MenuDatabase$MenuItemGroupTable.COLUMN_NAME_FEATURE_VISIBILITY_STATE_TRIGGER_URL_KEYS);
                if (!groupCursor.isNull(featureVisibilityIndex)) {
                    // insertMenuItemGroup stored this value with toString, and it is parsed back
                    // here into a Uri.
                    builder1.featureVisibilityTriggerKeys(Uri.parse(groupCursor.getString(featureVisibilityIndex)));
                }
                returnValue = builder1.build();
            } else {
                return null;
            }
        } finally {
            if (groupCursor != null) {
                groupCursor.close();
            }
        }

        // Read menu item
        builder.setTables(MenuDatabase$MenuItemTable.TABLE_NAME);
        selection = MenuDatabase$MenuItemTable.COLUMN_NAME_MENU_ITEM_GROUP_ID + " = ?";
        final Cursor itemCursor = builder.query(database, null, selection, new String[] {
            String.valueOf(menuItemGroupId)
        }, null, null, MenuDatabase$MenuItemTable._ID);
        if ((itemCursor != null) && itemCursor.moveToFirst()) {
            while (!itemCursor.isAfterLast()) {
                // Grouped items also go through readMenuItem, so they share columnIndexCache with
                // the menu-level reads.
                returnValue.addMenuItem(readMenuItem(itemCursor));
                itemCursor.moveToNext();
            }
        }

        if (itemCursor != null) {
            itemCursor.close();
        }

        return returnValue;
    }

    /**
     * Turns the current row of a full MenuItem cursor into an item without moving the cursor; a
     * stored sub menu is loaded completely through getMenu before the item is built.
     */
    private MenuItemDao readMenuItem(final Cursor cursor) throws URISyntaxException {
        final MenuItemDaoImpl$Builder builder = new MenuItemDaoImpl$Builder();
        builder.databaseId(cursor.getLong(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable._ID)));
        builder.parentDatabaseId(cursor.getLong(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_PARENT_MENU_ID)));
        int subMenuIdIndex = getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_SUB_MENU_ID);
        if (!cursor.isNull(subMenuIdIndex)) {
            long subMenuId = cursor.getLong(subMenuIdIndex);
            builder.subMenuDatabaseId(subMenuId);
            // getMenu returns null for a sub menu row that no longer exists, so the item is then
            // built with a null sub menu instead of failing.
            builder.subMenu(getMenu(subMenuId));
        }

        int groupIdIndex = getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_MENU_ITEM_GROUP_ID);
        if (!cursor.isNull(groupIdIndex)) {
            // Set only when the column holds a group row id; getMenu relies on this value to fold
            // grouped rows.
            builder.groupDatabaseId(cursor.getLong(groupIdIndex));
        }

        if (!cursor.isNull(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_HUMAN_READABLE_NAME))) {
            builder.humanReadableName(cursor.getString(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_HUMAN_READABLE_NAME)));
        }
        builder.menuItemId(cursor.getString(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_MENU_ITEM_ID)));
        builder.label(cursor.getString(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_LABEL)));
        builder.iconBaseImage(cursor.getString(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_ICON_BASE_IMAGE)));
        builder.iconColorImage(cursor.getString(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_ICON_COLOR_IMAGE)));
        builder.iconMarkerImage(cursor.getString(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_ICON_MARKER_IMAGE)));
        builder.actionUri(Uri.parse(cursor.getString(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_ACTION_URI))));
        if (!cursor.isNull(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_COUNT_URI))) {
            builder.badgeItemCountUri(Uri.parse(cursor.getString(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_COUNT_URI))));
        }
        if (!cursor.isNull(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_ICON_SOURCE))) {
            builder.badgeItemIconSource(cursor.getString(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_ICON_SOURCE)));
        }
        // Decodes the ordinal written by insertMenuItem; a stored value outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        builder.type(MenuItem$ItemType.values()[cursor.getInt(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_TYPE))]);

        int enabledStateIndex = getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_ENABLED_STATE_TRIGGER_URI);
        if (!cursor.isNull(enabledStateIndex)) {
            builder.enabledStateTriggerUri(Uri.parse(cursor.getString(enabledStateIndex)));
        }

        int visibleStateIndex = getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_VISIBLE_STATE_TRIGGER_URI);
        if (!cursor.isNull(visibleStateIndex)) {
            builder.visibleStateTriggerUri(Uri.parse(cursor.getString(visibleStateIndex)));
        }

        int featureVisibilityIndex = getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_FEATURE_VISIBILITY_STATE_TRIGGER_URL_KEYS);
        if (!cursor.isNull(featureVisibilityIndex)) {
            builder.featureVisibilityTriggerKeys(Uri.parse(cursor.getString(featureVisibilityIndex)));
        }

        // Flags stored as integers count as true when greater than 0, so 1 reads as true and 0 as
        // false.
        final boolean hasDefaultEnable = cursor.getInt(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_HAS_DEFAULT_ENABLED_VALUE)) > 0 ? true : false;
        builder.hasDefaultEnableValue(hasDefaultEnable);
        final boolean defaultEnabled = cursor.getInt(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_DEFAULT_ENABLED_VALUE)) > 0 ? true : false;
        builder.defaultEnableValue(defaultEnabled);
        if (hasDefaultEnable) {
            // If there is a default value it will also initialize the enable value.
            builder.enabled(defaultEnabled);
        }
        builder.defaultVisible(cursor.getInt(getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_DEFAULT_VISIBLE_VALUE)) > 0 ? true : false);

        int badgeHorizontalPositionIndex = getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_HORIZONTAL_POSITION);
        if (!cursor.isNull(badgeHorizontalPositionIndex)) {
            // Positions are decoded from their stored ordinals the same way as the type, and NULL
            // leaves the position unset.
            builder.badgeItemHorizontalPosition(MenuItem$MenuBadgeHorizontalPosition.values()[cursor.getInt(badgeHorizontalPositionIndex)]);
        }

        int badgeVerticalPositionIndex = getCachedColumnIndex(cursor, MenuDatabase$MenuItemTable.COLUMN_NAME_BADGE_ITEM_VERTICAL_POSITION);
        if (!cursor.isNull(badgeVerticalPositionIndex)) {
            builder.badgeItemVerticalPosition(MenuItem$MenuBadgeVerticalPosition.values()[cursor.getInt(badgeVerticalPositionIndex)]);
        }
        return builder.build();
    }

}
