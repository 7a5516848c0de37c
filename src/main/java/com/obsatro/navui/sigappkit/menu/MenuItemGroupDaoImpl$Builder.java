/*
 * Accumulates a group's id, trigger URIs, feature keys and member items through chained setters,
 * then passes itself to the group constructor in build(). Items are kept in insertion order, which
 * decides the group's fallback primary item.
 */
package com.obsatro.navui.sigappkit.menu;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MenuItemGroupDaoImpl$Builder {
    /**
     * Defaults to 0. build() throws if this is negative, and also if menuItemGroupId is still
     * null.
     */
    long           databaseId              = 0;
    String         menuItemGroupId;
    Uri            enabledStateTriggerUri  = null;
    Uri            visibleStateTriggerUri  = null;
    /**
     * The group copies these items into its own list, so items added here after build() do not
     * affect an already built group.
     */
    final List<MenuItemDao> items                  = new ArrayList<MenuItemDao>();

    Uri            featureVisibilityTriggerKeys;

    public MenuItemGroupDaoImpl$Builder databaseId(long value) {
        this.databaseId = value;
        return this;
    }

    public MenuItemGroupDaoImpl$Builder menuItemGroupId(String value) {
        this.menuItemGroupId = value;
        return this;
    }

    public MenuItemGroupDaoImpl$Builder enabledStateTriggerUri(Uri value) {
        this.enabledStateTriggerUri = value;
        return this;
    }

    public MenuItemGroupDaoImpl$Builder visibleStateTriggerUri(Uri value) {
        this.visibleStateTriggerUri = value;
        return this;
    }
    
    public MenuItemGroupDaoImpl$Builder featureVisibilityTriggerKeys(Uri value) {
        this.featureVisibilityTriggerKeys = value;
        return this;
    }

    public MenuItemGroupDaoImpl$Builder addItem(MenuItemDao newItem) {
        this.items.add(newItem);
        return this;
    }

    public MenuItemGroupDaoImpl build() {
        return new MenuItemGroupDaoImpl(this);
    }
}
