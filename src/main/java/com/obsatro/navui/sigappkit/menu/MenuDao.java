/*
 * Menu record assembled through a Builder that collects version, menu id, database id and items,
 * then validated and copied by the private constructor. Construction rejects a null menu id or a
 * negative database id. After construction the item list can still grow through addMenuItem, and
 * getItems exposes it read-only.
 */
package com.obsatro.navui.sigappkit.menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Menu Data Access Object. Only data things. No business logic.
 */
public class MenuDao {

    public static class Builder {

        /**
         * Defaults to 0 when never set and is not validated.
         */
        long version;
        String menuId;
        /**
         * The default 0 passes the non-negative check in the constructor.
         */
        long databaseId = 0;
        /**
         * The constructor copies this list, so items added to the builder after build() do not
         * reach an already built MenuDao.
         */
        final List<MenuItemDao> items = new ArrayList<MenuItemDao>();

        public Builder version(long newVersion) {
            this.version = newVersion;
            return this;
        }

        public Builder menuId(String newMenuId) {
            this.menuId = newMenuId;
            return this;
        }

        public Builder databaseId(long newDatabaseId) {
            this.databaseId = newDatabaseId;
            return this;
        }

        public Builder addItem(MenuItemDao menuItem) {
            this.items.add(menuItem);
            return this;
        }

        public MenuDao build() {
            return new MenuDao(this);
        }
    }

    private final long version;
    private final String menuId;
    private final long databaseId;

    private final List<MenuItemDao> items;

    private MenuDao(Builder builder) {
        this.version = builder.version;
        this.menuId = builder.menuId;
        this.databaseId = builder.databaseId;
        // The copy is made before validation; a failing check throws and no instance is returned.
        this.items = new ArrayList<MenuItemDao>(builder.items);
        // For example new Builder().build() throws here because menuId was never set.
        if (this.menuId == null) {
            throw new IllegalArgumentException("MenuId cannot be null.");
        }
        if (this.databaseId < 0) {
            throw new IllegalArgumentException("DatabaseId cannot be less than 0.");
        }
    }

    public long getDatabaseId() {
        return this.databaseId;
    }

    public String getMenuId() {
        return this.menuId;
    }

    public List<MenuItemDao> getItems() {
        // A live view, not a copy: items later added through addMenuItem appear in it, while
        // callers cannot modify it.
        return Collections.unmodifiableList(items);
    }

    public void addMenuItem(MenuItemDao menuItemDao) {
        // Additions serialize on the list's own monitor.
        synchronized (items) {
            items.add(menuItemDao);
        }
    }

    public long getVersion() {
        return this.version;
    }
}
