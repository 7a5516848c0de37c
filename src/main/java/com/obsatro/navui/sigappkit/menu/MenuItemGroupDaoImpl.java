/*
 * Bundles several menu item DAOs into one entry that answers most MenuItemDao queries by
 * delegating to a chosen primary member. The group keeps only its own id, database id, trigger
 * URIs and feature keys. Everything else, such as label, icons, action and badge, comes from the
 * primary item. addMenuItem recomputes the primary item and stamps each member with the group id,
 * and createMenuItem produces one MenuItem with a child MenuItem for every member.
 */
package com.obsatro.navui.sigappkit.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.appkit.menu.MenuItem$ItemType;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeHorizontalPosition;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeVerticalPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Default implementation for a menu item group data access object.
 */
public class MenuItemGroupDaoImpl implements MenuItemDao {

    private long            databaseId = 0;
    private String          menuItemGroupId;
    private final Uri       enabledStateTriggerUri;
    private final Uri       visibleStateTriggerUri;
    private final List<MenuItemDao> items;
    /**
     * The first member whose default-visible flag is true, or the first member when none is. It is
     * null while the group is empty, so the delegating getters need at least one item.
     */
    private MenuItemDao     primaryItem;
    private final Uri       featureSettingKeys;

    public MenuItemGroupDaoImpl(MenuItemGroupDaoImpl$Builder builder) {
        this.databaseId = builder.databaseId;
        this.menuItemGroupId = builder.menuItemGroupId;
        this.enabledStateTriggerUri = builder.enabledStateTriggerUri;
        this.visibleStateTriggerUri = builder.visibleStateTriggerUri;
        // A fresh list, so later additions to the builder's list are not seen here.
        this.items = new ArrayList<MenuItemDao>();
        this.featureSettingKeys = builder.featureVisibilityTriggerKeys;

        if (this.databaseId < 0) {
            throw new IllegalArgumentException("DatabaseId cannot be less than 0.");
        }
        if (this.menuItemGroupId == null) {
            throw new IllegalArgumentException("mMenuItemGroupId cannot be null.");
        }
        // Each builder item goes through addMenuItem so it receives the group id and takes part in
        // primary selection.
        for (MenuItemDao item : builder.items) {
            addMenuItem(item);
        }
    }

    public List<MenuItemDao> getItems() {
        // A read-only view of the live list, so later additions through addMenuItem show up in it.
        return Collections.unmodifiableList(items);
    }

    /**
     * Adding is locked on the item list, and the primary scan restarts from the first item each
     * time. Example: members A (defaultVisible false), B (true) and C (true) make B primary; with
     * only A, A is primary.
     */
    public void addMenuItem(MenuItemDao item) {
        synchronized (items) {
            items.add(item);
            // The member receives the group's id at this point. A later setGroupId on the group
            // does not update members already added.
            item.setGroupId(this.menuItemGroupId);
            primaryItem = items.get(0);
            for (MenuItemDao current : items) {
                if (current.getDefaultVisible()) {
                    primaryItem = current;
                    break;
                }
            }
        }
    }

    public String getMenuItemGroupId() {
        return this.menuItemGroupId;
    }

    @Override
    public void setSubMenu(MenuDao subMenu) {
        // Always throws. A sub-menu can only be read through the primary item via getSubMenu.
        throw new UnsupportedOperationException("Menu item groups do not support sub menus");
    }

    @Override
    public MenuDao getSubMenu() {
        return primaryItem.getSubMenu();
    }

    @Override
    public long getDatabaseId() {
        // Returns the primary member's id, whereas getGroupDatabaseId returns the group's own
        // database id.
        return primaryItem.getDatabaseId();
    }

    @Override
    public long getParentDatabaseId() {
        return primaryItem.getParentDatabaseId();
    }

    @Override
    public long getSubMenuDatabaseId() {
        return primaryItem.getSubMenuDatabaseId();
    }

    @Override
    public String getMenuItemId() {
        return primaryItem.getMenuItemId();
    }

    @Override
    public String getLabel() {
        return primaryItem.getLabel();
    }

    @Override
    public String getIconBaseImage() {
        return primaryItem.getIconBaseImage();
    }

    @Override
    public String getIconColorImage() {
        return primaryItem.getIconColorImage();
    }

    @Override
    public String getIconMarkerImage() {
        return primaryItem.getIconMarkerImage();
    }

    @Override
    public Uri getActionUri() {
        return primaryItem.getActionUri();
    }

    @Override
    public MenuItem$ItemType getType() {
        return primaryItem.getType();
    }

    @Override
    public Uri getEnabledStateTriggerUri() {
        // Trigger URIs and feature keys come from the group itself, not from the primary item.
        return this.enabledStateTriggerUri;
    }

    @Override
    public Uri getVisibleStateTriggerUri() {
        return this.visibleStateTriggerUri;
    }

    @Override
    public Uri getFeatureSettingKeys() {
        return this.featureSettingKeys;
    }

    @Override
    public boolean hasDefaultEnabledValue() {
        return primaryItem.hasDefaultEnabledValue();
    }

    @Override
    public boolean getDefaultEnabledValue() {
        return primaryItem.getDefaultEnabledValue();
    }

    @Override
    public boolean getEnabled() {
        return primaryItem.getEnabled();
    }

    @Override
    public boolean getDefaultVisible() {
        return primaryItem.getDefaultVisible();
    }

    @Override
    public long getGroupDatabaseId() {
        return this.databaseId;
    }

    @Override
    public Uri getBadgeNumberUri() {
        return primaryItem.getBadgeNumberUri();
    }

    @Override
    public String getBadgeIconSource() {
        return primaryItem.getBadgeIconSource();
    }

    @Override
    public MenuItem$MenuBadgeHorizontalPosition getBadgeHorizontalPosition() {
        return primaryItem.getBadgeHorizontalPosition();
    }

    @Override
    public MenuItem$MenuBadgeVerticalPosition getBadgeVerticalPosition() {
        return primaryItem.getBadgeVerticalPosition();
    }

    @Override
    public String getHumanReadableName() {
        return primaryItem.getHumanReadableName();
    }

    @Override
    public MenuItem createMenuItem(AppContext appContext, Context context, MenuItem parentItem, String parentMenuId) {
        // Every member is turned into a child MenuItem with the same parent item and parent menu
        // id as the group.
        final ArrayList<MenuItem> subItems = new ArrayList<MenuItem>();
        for (MenuItemDao subItem : items) {
            subItems.add(subItem.createMenuItem(appContext, context, parentItem, parentMenuId));
        }
        // Get Badge info
        final String badgeIconSource = this.getBadgeIconSource();
        final Drawable badgeDrawable = MenuItemDaoUtils.convertBadgeIconSourceToDrawable(badgeIconSource, context);
        final Uri badgeUri = MenuItemDaoUtils.convertBadgeIconSourceToUri(badgeIconSource);
        // The group entry uses the group id as both its item id and its group id. It has an empty
        // label, no icons and no action, and takes its type, flags, badge and readable name from
        // the primary item.
        return new MenuItem(this.getMenuItemGroupId(), this.getMenuItemGroupId(), "", null, null, null, 1, MenuItem.class, null, getType(), hasDefaultEnabledValue(), getDefaultEnabledValue(), getEnabled(), getDefaultVisible(), parentItem, parentMenuId, this.getVisibleStateTriggerUri(),
                this.getEnabledStateTriggerUri(), this.getFeatureSettingKeys(), getBadgeNumberUri(), badgeUri, badgeDrawable, getBadgeHorizontalPosition(), getBadgeVerticalPosition(), subItems, getHumanReadableName());
    }

    @Override
    public void setGroupId(String groupId) {
        // Changes only the group's id. Members keep the id stamped on them when they were added.
        this.menuItemGroupId = groupId;
    }
}
