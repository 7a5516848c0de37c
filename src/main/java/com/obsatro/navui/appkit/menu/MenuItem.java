package com.obsatro.navui.appkit.menu;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.KpiHelper;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 *  The menu item.
 */
public class MenuItem {

    private final String id;
    private final String groupId;
    private final String label;
    private final Drawable baseIcon;
    private final Drawable colorIcon;
    private final Drawable markerIcon;
    private final int priority;
    private final Class<?> targetClass;
    private final Action action;
    private final MenuItem$ItemType itemType;
    private final boolean restorable;
    private final boolean defaultEnabled;
    private final MenuItem parent;

    private final Uri visibleTriggerUri;
    private final Uri enabledTriggerUri;
    private final Uri featureSettingKeysUri;

    private final Uri badgeNumberUri;
    private final Uri badgeIconUri;
    private final Drawable badgeIconDrawable;
    private final MenuItem$MenuBadgeHorizontalPosition badgeHorizontalPosition;
    private final MenuItem$MenuBadgeVerticalPosition badgeVerticalPosition;

    /**
     * May be null. getMenuId returns the resolved item's value.
     */
    private String menuId = null;

    private boolean enabled;
    private boolean visible;

    /** Zero means no badge. */
    private int badgeCount;
    /** Human readable name of the item. */
    private final String humanReadableName;
    /** Zero means no badge. */
    private int badgeIconId;

    /**
     * Alternatives shown as one item. resolve() exposes the first one that is visible and enabled.
     */
    private final List<MenuItem> containedItems = new ArrayList<MenuItem>(0);
    /**
     * Items whose badge counts are added into this item's count.
     */
    private final List<MenuItem> childItems = new ArrayList<MenuItem>(0);
    /**
     * Containers that hold this item. They are notified through resetResolvedItem so their cached
     * resolution is cleared.
     */
    private final List<MenuItem> parentItems = new ArrayList<MenuItem>(0);
    /**
     * Cache for resolve(); null means it must be recomputed.
     */
    private MenuItem resolvedItem;

    /**
     * Creates the {@link MenuItem} instance.
     * @param id Identifier of item.
     * @param groupId Group Identifier.
     * @param label Text of item.
     * @param baseIcon Icon of item.
     * @param colorIcon Color screen2 icon of item (optional).
     * @param markerIcon Marker icon of item (optional).
     * @param priority Priority of item.
     * @param targetClass Target class associated with this item.
     * @param action Action associated with this item.
     * @param itemType Type of item.
     * @param restorable is item restorable to the default states
     * @param defaultEnabled default enabled state of the item
     * @param enabled true if menu item is enabled
     * @param visible set visible is true, invisible if set to false
     * @param parent parent menu item
     * @param menuId id of the menu this item belongs to
     * @param visibleTriggerUri URI to listening on model change if menu should be visible
     * @param enabledTriggerUri URI to listening on model change if menu should be enabled
     * @param featureSettingKeysUri URI to listening on model change if menu should be visible or enabled
     * @param badgeNumberUri An Uri by which number of badge can be retrieved from model.
     * @param badgeIconUri - Uri by which badge icon drawable can be retrieved from model.
     * @param badgeHorizontalPosition - horizontal position of badge (left, right, center)
     * @param badgeVerticalPosition - vertical position of badge (top, center, bottom)
     * @param containedItems - list of items to build from to combine badges and think about them as single item
     */
    public MenuItem(final String id, final String groupId, final String label, final Drawable baseIcon,
            final Drawable colorIcon, final Drawable markerIcon, final int priority, final Class<?> targetClass,
            final Action action, final MenuItem$ItemType itemType, final boolean restorable,
            final boolean defaultEnabled,
            final boolean enabled, final boolean visible, final MenuItem parent, final String menuId,
            final Uri visibleTriggerUri, final Uri enabledTriggerUri, Uri featureSettingKeysUri,
            final Uri badgeNumberUri, final Uri badgeIconUri,
            final Drawable badgeIconDrawable,
            final MenuItem$MenuBadgeHorizontalPosition badgeHorizontalPosition,
            final MenuItem$MenuBadgeVerticalPosition badgeVerticalPosition, final List<MenuItem> containedItems,
            String humanReadableName) {
        this.id = id;
        this.groupId = groupId;
        this.label = label;
        this.baseIcon = baseIcon;
        this.colorIcon = colorIcon;
        this.markerIcon = markerIcon;
        this.priority = priority;
        this.targetClass = targetClass;

        // An user action cannot be empty. This is an illegal use of the method.
        if (action == null && containedItems == null) {
            throw new IllegalArgumentException("Command with 'null' action");
        }

        this.action = action;
        this.itemType = itemType;
        this.restorable = restorable;
        this.defaultEnabled = defaultEnabled;
        this.enabled = enabled;
        this.visible = visible;
        this.parent = parent;
        this.menuId = menuId;
        this.visibleTriggerUri = visibleTriggerUri;
        this.enabledTriggerUri = enabledTriggerUri;
        this.featureSettingKeysUri = featureSettingKeysUri;
        this.badgeNumberUri = badgeNumberUri;
        this.badgeIconUri = badgeIconUri;
        this.badgeIconDrawable = badgeIconDrawable;
        this.badgeHorizontalPosition = badgeHorizontalPosition;
        this.badgeVerticalPosition = badgeVerticalPosition;

        // Copies the caller's list, so later changes to that list do not affect this item.
        if (containedItems != null) {
            this.containedItems.addAll(containedItems);
        }
        // Registers this item as a container of each alternative, so their state changes can
        // invalidate this item's cache.
        for (MenuItem menuItem : this.containedItems) {
            menuItem.parentItems.add(this);
        }
        this.humanReadableName = humanReadableName;
    }

    /**
     * Equal when the ids match, compared against the other item's own id, as used by hashCode.
     * TextUtils.equals treats two null ids as equal.
     */
    @Override
    public boolean equals(final Object object) {
        boolean result = true;

        if (object != this) {
            if (!(object instanceof MenuItem)) {
                result = false;
            } else {
                MenuItem otherMenuItem = (MenuItem) object;

                if (!TextUtils.equals(id, otherMenuItem.id)) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses only this item's own id. A null id gives 31 * 1 + 0 = 31.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("CN_IMPLEMENTS_CLONE_BUT_NOT_CLONEABLE")
    public MenuItem clone() {
        return new MenuItem(this);
    }

    /**
     * Copies the current enabled and visible state, but not badge count, badge icon id or child
     * items, which start empty or at 0. The contained items themselves are shared, and the copy is
     * added as another container of each one.
     */
    public MenuItem(final MenuItem other) {
        this(other.id, other.groupId, other.label, other.baseIcon, other.colorIcon, other.markerIcon, other.priority,
                other.targetClass, other.action, other.itemType, other.restorable, other.defaultEnabled, other.enabled,
                other.visible, other.parent, other.menuId, other.visibleTriggerUri, other.enabledTriggerUri,
                other.featureSettingKeysUri, other.badgeNumberUri, other.badgeIconUri, other.badgeIconDrawable,
                other.badgeHorizontalPosition, other.badgeVerticalPosition,
                new ArrayList<MenuItem>(other.containedItems), other.humanReadableName);
    }

    /**
     * Returns the item's identifier
     * @return the item's identifier
     */
    public String getId() {
        return resolve().id;
    }

    /**
     * Returns the item's groupIdentifier
     * @return the item's groupIdentifier
     */
    public String getGroupId() {
        // Not resolved: a container reports its own group id.
        return groupId;
    }

    /**
     * Returns the item's icon
     * @return the item's icon
     */
    public Drawable getBaseIcon() {
        return resolve().baseIcon;
    }

    /**
     * Returns the item's label
     * @return the item's label
     */
    public String getLabel() {
        return resolve().label;
    }

    /**
     * Returns the color item's icon
     * @return the color item's icon
     */
    public Drawable getColorIcon() {
        return resolve().colorIcon;
    }

    public Drawable getMarkerIcon() {
        return resolve().markerIcon;
    }

    /**
     * Returns the item's priority
     * @return the item's priority
     */
    public int getPriority() {
        return resolve().priority;
    }

    /**
     * Handles an action performed by the user on the item.
     * @return <code>true</code> if the action is successfully performed, <code>false</code> otherwise
     */
    public boolean onAction() {

        // menu button pressed, start kpi measurements
        if (resolve().id.equals("com.obsatro.navui.stocknavapp/search")) {
            // Tracking starts before the action is dispatched, so the timestamp comes before the
            // action's effects.
            KpiHelper.startTracking("Menu2Search");
            KpiHelper.trackTimestamp("Menu2Search", "SearchMenu pressed");
        }

        // For a container, this dispatches the action of the currently resolved alternative.
        return resolve().action.dispatchAction();
    }

    /**
     * Returns the parent menu id. Can be NULL.
     * @return Current parent menu ID.
     */
    public String getMenuId() {
        return resolve().menuId;
    }

    /**
     * The item type
     * @return item type
     */
    public MenuItem$ItemType getItemType() {
        return resolve().itemType;
    }

    /**
     * Restore the default enabled value of the {@link MenuItem}.
     */
    public void restoreDefaultEnabledValue() {
        // Non-restorable items keep their current state. This changes only this item's own flag,
        // not a contained item's.
        if (restorable) {
            enabled = defaultEnabled;
            resetResolvedItem();
        }
    }

    /**
     * Checks weather menu item is enabled.
     * @return true, when menu is enabled, otherwise return false;
     */
    public boolean isEnabled() {
        return resolve().enabled;
    }

    /**
     * Checks weather menu item is visible.
     * @return true, when menu is visible, otherwise return false.
     */
    public boolean isVisible() {
        return resolve().visible;
    }

    /**
     * True when command is applied to this object.
     * @param target A target object.
     * @return result.
     */
    public boolean appliesToObject(final Object target) {
        // Compares by reference with the parent given at construction.
        return (target == parent);
    }

    /**
     * Called after this item's enabled or visible state changes, because a container's resolution
     * depends on both.
     */
    private void resetResolvedItem() {
        for (MenuItem menuItem : parentItems) {
            menuItem.resolvedItem = null;
        }
    }

    /**
     * Sets whether the menu item is enabled.
     * @param enabled The new enabled state.
     */
    public void setEnabled(final boolean enabled) {
        // A container forwards the value to every alternative and leaves its own flag unchanged.
        if (hasContainedItems()) {
            for (MenuItem item : containedItems) {
                item.setEnabled(enabled);
                item.resetResolvedItem();
            }
        } else {
            this.enabled = enabled;
            resetResolvedItem();
        }
    }

    /**
     * Sets whether the menu item is visible.
     * @param visible The new visible state.
     */
    public void setVisible(final boolean visible) {
        if (hasContainedItems()) {
            // Hiding affects all alternatives. Showing makes only the first one visible and leaves
            // the rest as they are.
            if (!visible) {
                for (MenuItem item : containedItems) {
                    item.setVisible(false);
                    item.resetResolvedItem();
                }
            } else {
                MenuItem item = containedItems.get(0); // Take only first.
                item.setVisible(true);
                item.resetResolvedItem();
            }
        } else {
            if (Log.debugEnabled) {
                new StringBuilder("=== Setting menu item ").append(getId()).append(" to ")
                        .append(visible ? "visible" : "invisible");
            }
            this.visible = visible;
            resetResolvedItem();
        }
    }

    /**
     * Get the Uri for properties which set this items visibility.
     * @return The Uri for the visiblity property
     */
    public Uri getVisibleTriggerUri() {
        return resolve().visibleTriggerUri;
    }

    /**
     * Get the Uri for properties which set this items enabledstate.
     * @return The Uri for the enabled state property
     */
    public Uri getEnabledTriggerUri() {
        return resolve().enabledTriggerUri;
    }

    /**
     * Get the feature setting keys Uri for properties.
     * @return The feature setting keys Uri for properties.
     */
    public Uri getFeatureSettingKeys() {
        return resolve().featureSettingKeysUri;
    }

    /**
     * Get the Uri for number which show badge mark on menu item.
     * @return The Uri for the badge number.
     */
    public Uri getBadgeNumberUri() {
        return resolve().badgeNumberUri;
    }

    /**
     * Get the Uri for icon which works as a badge for menu item.
     * @return The Uri for the badge icon.
     */
    public Uri getBadgeIconUri() {
        return resolve().badgeIconUri;
    }

    /**
     * Get horizontal position of badge.
     * @return horizontal badge position.
     */
    public MenuItem$MenuBadgeHorizontalPosition getBadgeHorizontalPosition() {
        return resolve().badgeHorizontalPosition;
    }

    /**
     * Get vertical position of badge.
     * @return vertical badge position.
     */
    public MenuItem$MenuBadgeVerticalPosition getBadgeVerticalPosition() {
        return resolve().badgeVerticalPosition;
    }

    /**
     * Set count of badge for item. If zero is set, badge won't be shown.
     * @param badgeCount Number which will be shown as badge on menu item.
     */
    public void setBadgeCount(final int badgeCount) {
        // Written to the resolved item, so on a container the count lands on the current
        // alternative.
        resolve().badgeCount = badgeCount;
    }

    /**
     * Returns the badge count for this item. If the item has multiple same-types items, total badge count of all items
     * will be returned.
     * @return the item's badge count
     */
    public int getBadgeCount() {
        // Adds the counts of child items recursively. For example, own 2 plus children with 1 and
        // 3 gives 6. A child added twice counts twice.
        int totalBadgeCount = resolve().badgeCount;
        for (MenuItem cp : childItems) {
            totalBadgeCount += cp.getBadgeCount();
        }
        return totalBadgeCount;
    }

    /**
     * Check whether the current or any child (recursively) has a badge.
     * @return True if current or any child (recursively) has a badge.
     */
    public boolean hasChildWithBadge() {
        // With children present, their badges are checked first, then this item's own icon id.
        // Without children, this checks the item's own badge icon id.
        if (!childItems.isEmpty()) {
            for (MenuItem cp : childItems) {
                if (cp.hasChildWithBadge()) {
                    return true;
                }
            }
            return getBadgeIconId() != 0;
        } else {
            return getBadgeIconId() != 0;
        }
    }

    /**
     * Set a new id for badge icon.
     * @param iconId new badge icon id.
     */
    public void setBadgeIconId(final int iconId) {
        // Stored on the resolved item, which is also what the getter reads.
        resolve().badgeIconId = iconId;
    }

    /**
     * Get a current badge icon id. If result is not zero, it should be showed as badge next to menu item.
     * @return Current badge icon id.
     */
    public int getBadgeIconId() {
        return resolve().badgeIconId;
    }

    /**
     * Returns current menu item badge icon drawable.
     * @return Icon drawable.
     */
    public Drawable getBadgeIconDrawable() {
        return badgeIconDrawable;
    }

    /**
     * Visits current item and its contained items.
     * @param visitor Menu item visitor instance.
     */
    public void visitItem(final MenuItem$MenuItemVisitor visitor) {
        // Visits this item and its direct alternatives only. Nested alternatives and child items
        // are not visited.
        visitor.accept(this);
        for (MenuItem item : containedItems) {
            visitor.accept(item);
        }
    }

    /**
     * Adds a new child menu item.
     * @param childMenuItem Added child.
     */
    public void addChildMenuItem(final MenuItem childMenuItem) {
        ComparisonUtil.checkNotNull(childMenuItem, "childMenuItem");
        // Duplicates are not filtered out.
        childItems.add(childMenuItem);
    }

    /**
     * Returns the number of items contained within this one.
     * @return Number of contained items
     */
    public int getContainedItemCount() {
        return containedItems == null ? 0 : containedItems.size();
    }

    /**
     * Gets an item contained within the item.
     * @param position Position of the item.
     * @return Contained item.
     */
    public MenuItem getContainedItemAt(final int position) {
        // Throws IndexOutOfBoundsException when position is outside 0 to size - 1.
        return containedItems.get(position);
    }

    /**
     * Checks whether the item has cotained items.
     * @return true only if the instance has at least one contaied item.
     */
    private boolean hasContainedItems() {
        return (!containedItems.isEmpty());
    }

    /**
     * Returns the item whose data is exposed: this item, or the first visible and enabled contained item
     * (falling back to the first contained item).
     */
    private MenuItem resolve() {
        // Computed once and kept until an alternative's state change clears it. For example, with
        // alternatives [A hidden, B visible and enabled, C], B is chosen. If none qualifies, the
        // first one is used.
        if (resolvedItem == null) {
            resolvedItem = this;
            if (hasContainedItems()) {
                resolvedItem = containedItems.get(0);
                for (MenuItem menuItem : containedItems) {
                    if (menuItem.isVisible() && menuItem.isEnabled()) {
                        resolvedItem = menuItem;
                        break;
                    }
                }
            }
        }
        return resolvedItem;
    }

    /**
     * Returns parent menu item.
     * @return parent item.
     */
    public MenuItem getParent() {
        // Not resolved: returns the parent passed to the constructor.
        return parent;
    }

    /**
     * Returns human readable name for this menu item.
     * @return Human readable name of menu item.
     */
    public String getHumanReadableName() {
        return resolve().humanReadableName;
    }
}
