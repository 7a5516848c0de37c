/*
 * Collects the settings for one menu item through chained setters, each storing one value and
 * returning the same builder. build() hands the builder to the item's constructor, which reads the
 * package-private fields directly. Defaults let a caller set only what matters: ids are 0, the
 * label is empty, enabled and default-visible are true, and optional icons and trigger URIs are
 * null. Validation happens in the constructor, not in the setters, so a builder may hold invalid
 * values until build() is called.
 */
package com.obsatro.navui.sigappkit.menu;

import android.net.Uri;

import com.obsatro.navui.appkit.menu.MenuItem$ItemType;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeHorizontalPosition;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeVerticalPosition;

/**
 * Builder class to construct {@link MenuItemDaoImpl}s.
 */
public class MenuItemDaoImpl$Builder {
    /**
     * Database ids default to 0. The item's constructor rejects any negative id, so 0 is the
     * lowest accepted value.
     */
    long    databaseId              = 0;
    long    parentDatabaseId        = 0;
    long    groupDatabaseId         = 0;
    long    subMenuDatabaseId       = 0;
    /**
     * There is no default here. build() throws IllegalArgumentException unless a non-null id has
     * been set.
     */
    String  menuItemId;
    /**
     * Passed straight to the item. Setting it here does not rewrite the action URI the way the
     * item's setSubMenu does.
     */
    MenuDao subMenu;
    /**
     * Empty by default, which passes the non-null check. createMenuItem then skips the
     * string-resource lookup and leaves the item's label empty.
     */
    String  label                   = "";
    /**
     * Required: build() throws if this is null or empty. The color and marker images below may
     * stay null but must not be set to an empty string.
     */
    String  iconBaseImage;
    String  iconColorImage          = null;
    String  iconMarkerImage         = null;
    /**
     * Required, like type. build() throws if either is null.
     */
    Uri     actionUri;
    MenuItem$ItemType type;
    Uri     enabledStateTriggerUri  = null;
    Uri     visibleStateTriggerUri  = null;
    /**
     * Only stored and passed on to the created item. Neither the builder nor the item links this
     * flag to defaultEnableValue.
     */
    boolean hasDefaultEnableValue   = false;
    boolean defaultEnableValue      = false;
    boolean enabled                 = true;
    boolean defaultVisible          = true;
    String  humanReadableName       = null;

    /**
     * The item stores this as its feature setting keys and returns it from getFeatureSettingKeys.
     */
    Uri     featureVisibilityTriggerKeys;
    /**
     * Badge values are not validated. A null badge source yields neither a badge drawable nor a
     * badge URI.
     */
    Uri     badgeItemCountUri;
    String  badgeItemIconSource;

    MenuItem$MenuBadgeHorizontalPosition badgeItemHorizontalPosition;
    MenuItem$MenuBadgeVerticalPosition badgeItemVerticalPosition;

    public MenuItemDaoImpl$Builder databaseId(long value) {
        this.databaseId = value;
        return this;
    }

    public MenuItemDaoImpl$Builder parentDatabaseId(long value) {
        this.parentDatabaseId = value;
        return this;
    }
    public MenuItemDaoImpl$Builder groupDatabaseId(long value) {
        this.groupDatabaseId = value;
        return this;
    }

    public MenuItemDaoImpl$Builder subMenuDatabaseId(long value) {
        this.subMenuDatabaseId = value;
        return this;
    }

    public MenuItemDaoImpl$Builder menuItemId(String value) {
        this.menuItemId = value;
        return this;
    }

    public MenuItemDaoImpl$Builder subMenu(MenuDao value) {
        this.subMenu = value;
        return this;
    }

    public MenuItemDaoImpl$Builder label(String value) {
        this.label = value;
        return this;
    }

    public MenuItemDaoImpl$Builder iconBaseImage(String value) {
        this.iconBaseImage = value;
        return this;
    }

    public MenuItemDaoImpl$Builder iconColorImage(String value) {
        this.iconColorImage = value;
        return this;
    }

    public MenuItemDaoImpl$Builder iconMarkerImage(String value) {
        this.iconMarkerImage = value;
        return this;
    }

    public MenuItemDaoImpl$Builder actionUri(Uri value) {
        this.actionUri = value;
        return this;
    }

    public MenuItemDaoImpl$Builder type(MenuItem$ItemType value) {
        this.type = value;
        return this;
    }

    public MenuItemDaoImpl$Builder enabledStateTriggerUri(Uri value) {
        this.enabledStateTriggerUri = value;
        return this;
    }

    public MenuItemDaoImpl$Builder visibleStateTriggerUri(Uri value) {
        this.visibleStateTriggerUri = value;
        return this;
    }

    public MenuItemDaoImpl$Builder featureVisibilityTriggerKeys(Uri value) {
        this.featureVisibilityTriggerKeys = value;
        return this;
    }

    public MenuItemDaoImpl$Builder hasDefaultEnableValue(boolean value) {
        this.hasDefaultEnableValue = value;
        return this;
    }

    public MenuItemDaoImpl$Builder defaultEnableValue(boolean value) {
        this.defaultEnableValue = value;
        return this;
    }

    public MenuItemDaoImpl$Builder enabled(boolean value) {
        this.enabled = value;
        return this;
    }

    public MenuItemDaoImpl$Builder defaultVisible(boolean value) {
        this.defaultVisible = value;
        return this;
    }

    public MenuItemDaoImpl$Builder humanReadableName(String value) {
        this.humanReadableName = value;
        return this;
    }

    public MenuItemDaoImpl$Builder badgeItemCountUri(Uri value) {
        this.badgeItemCountUri = value;
        return this;
    }

    public MenuItemDaoImpl$Builder badgeItemIconSource(String value) {
        this.badgeItemIconSource = value;
        return this;

    }

    public MenuItemDaoImpl$Builder badgeItemHorizontalPosition(MenuItem$MenuBadgeHorizontalPosition value) {
        this.badgeItemHorizontalPosition = value;
        return this;

    }

    public MenuItemDaoImpl$Builder badgeItemVerticalPosition(MenuItem$MenuBadgeVerticalPosition value) {
        this.badgeItemVerticalPosition = value;
        return this;
    }


    /**
     * Each call creates a new item from the current field values. Any invalid value surfaces here
     * as IllegalArgumentException, and no item is returned.
     */
    public MenuItemDaoImpl build() {
        return new MenuItemDaoImpl(this);
    }
}
