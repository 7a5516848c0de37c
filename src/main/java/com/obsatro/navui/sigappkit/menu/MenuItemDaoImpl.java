/*
 * Holds the stored definition of one menu item, built and validated once from the builder, and
 * turns it into a runtime MenuItem on demand. Only the action URI, the sub-menu and the group id
 * can change after construction. setSubMenu replaces the action with one that opens the sub-menu
 * screen, and setGroupId is called by the group that takes in the item. createMenuItem resolves
 * the label string resource, loads or composes icon drawables, converts the badge source, and
 * creates the action from the current action URI. setSubMenu must therefore run before
 * createMenuItem for the sub-menu launch action to take effect.
 */
package com.obsatro.navui.sigappkit.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.appkit.menu.MenuItem$ItemType;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeHorizontalPosition;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeVerticalPosition;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.Theme;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Default implementation for a MenuItem data access object.
 */
@SuppressLint("UseSparseArrays")
public class MenuItemDaoImpl implements MenuItemDao {

    private final long                               databaseId;
    private final long                               parentDatabaseId;
    private final long                               subMenuDatabaseId;
    private final long                               groupDatabaseId;
    private final String                             menuItemId;
    private final String                             label;
    private final String                             iconBaseImage;
    private final String                             iconColorImage;
    private final String                             iconMarkerImage;
    /**
     * Not final because setSubMenu overwrites it with a sub-menu launch URI.
     */
    private Uri                                      actionUri;
    private final MenuItem$ItemType                  type;
    private final Uri                                enabledStateTriggerUri;
    private final Uri                                visibleStateTriggerUri;
    private final Uri                                featureSettingKeys;
    private final boolean                            hasDefaultEnabledValue;
    private final boolean                            defaultEnabledValue;
    private final boolean                            enabled;
    private final boolean                            defaultVisible;

    private final MenuItem$MenuBadgeHorizontalPosition badgeHorizontalPosition;
    private final MenuItem$MenuBadgeVerticalPosition badgeVerticalPosition;
    private final Uri                                badgeNumberUri;
    private final String                             badgeIconSource;

    private MenuDao                                  subMenu;
    /**
     * Not set by the builder. It stays null unless a group assigns it through setGroupId, and it
     * is passed into the created MenuItem as its group id.
     */
    private String                                   groupId;

    private final String                             humanReadableName;

    /**
     * Copies every builder field, then validates. Any of these raises IllegalArgumentException: a
     * negative database id; a null item id, label, action URI or type; a null or empty base icon;
     * or an empty color or marker icon.
     */
    MenuItemDaoImpl(MenuItemDaoImpl$Builder builder) {
        this.databaseId = builder.databaseId;
        this.parentDatabaseId = builder.parentDatabaseId;
        this.subMenuDatabaseId = builder.subMenuDatabaseId;
        this.groupDatabaseId = builder.groupDatabaseId;
        this.menuItemId = builder.menuItemId;
        this.label = builder.label;
        this.iconBaseImage = builder.iconBaseImage;
        this.actionUri = builder.actionUri;
        this.type = builder.type;
        this.humanReadableName = builder.humanReadableName;

        this.iconColorImage = builder.iconColorImage;
        this.iconMarkerImage = builder.iconMarkerImage;
        this.enabledStateTriggerUri = builder.enabledStateTriggerUri;
        this.visibleStateTriggerUri = builder.visibleStateTriggerUri;
        this.featureSettingKeys = builder.featureVisibilityTriggerKeys;
        this.hasDefaultEnabledValue = builder.hasDefaultEnableValue;
        this.defaultEnabledValue = builder.defaultEnableValue;
        this.enabled = builder.enabled;
        this.defaultVisible = builder.defaultVisible;
        this.subMenu = builder.subMenu;

        this.badgeNumberUri = builder.badgeItemCountUri;
        this.badgeIconSource = builder.badgeItemIconSource;
        this.badgeHorizontalPosition = builder.badgeItemHorizontalPosition;
        this.badgeVerticalPosition = builder.badgeItemVerticalPosition;

        if (this.databaseId < 0) {
            throw new IllegalArgumentException("DatabaseId cannot be less than 0.");
        }
        if (this.parentDatabaseId < 0) {
            throw new IllegalArgumentException("ParentId must be greater than 0.");
        }
        if (this.groupDatabaseId < 0) {
            throw new IllegalArgumentException("GroupId must be greater than 0.");
        }
        if (this.subMenuDatabaseId < 0) {
            throw new IllegalArgumentException("SubMenuId cannot be less than 0.");
        }
        if (this.menuItemId == null) {
            throw new IllegalArgumentException("MenuItemId cannot be null.");
        }
        if (this.label == null) {
            throw new IllegalArgumentException("Label must not be null");
        }
        if (this.iconBaseImage == null || this.iconBaseImage.length() == 0) {
            throw new IllegalArgumentException("IconBaseImage must not be null or empty.");
        }
        if (this.iconColorImage != null && this.iconColorImage.length() == 0) {
            throw new IllegalArgumentException("IconColorImage must not be empty.");
        }
        if (this.iconMarkerImage != null && this.iconMarkerImage.length() == 0) {
            throw new IllegalArgumentException("IconMarkerImage must not be empty.");
        }
        if (this.actionUri == null) {
            throw new IllegalArgumentException("ActionUri cannot be null.");
        }
        if (this.type == null) {
            throw new IllegalArgumentException("Type cannot be null.");
        }
    }

    /**
     * Add a sub menu to this menu item.
     */
    @Override
    public void setSubMenu(MenuDao subMenu) {
        // Locks on the item so the sub-menu and the action URI derived from it are replaced
        // together relative to getSubMenu, which takes the same lock.
        synchronized (this) {
            this.subMenu = subMenu;
            String menuId = "";
            String string = "";
            try {
                // The sub-menu must be non-null here because its menu id is read. Both values are
                // URL-encoded so that spaces, ampersands and equals signs cannot break the query
                // string; for example, the label My Routes becomes My+Routes.
                menuId = URLEncoder.encode(this.subMenu.getMenuId(), "UTF-8");
                string = URLEncoder.encode(label, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // will never happen
                menuId = "";
            }
            actionUri = Uri.parse(String.format("%s://LaunchScreen/SubMenuScreen?%s=%s&%s=%s", "action", "menuId", menuId, "menuTitle", string));
        }
    }

    @Override
    public void setGroupId(String groupId) {
        // Called by MenuItemGroupDaoImpl.addMenuItem with the group's id when the item joins a
        // group.
        this.groupId = groupId;
    }

    /**
     * Return the menu items sub menu.
     */
    @Override
    public MenuDao getSubMenu() {
        synchronized (this) {
            return subMenu;
        }
    }

    @Override
    public long getDatabaseId() {
        return databaseId;
    }

    @Override
    public long getParentDatabaseId() {
        return parentDatabaseId;
    }

    @Override
    public long getGroupDatabaseId() {
        return groupDatabaseId;
    }

    @Override
    public long getSubMenuDatabaseId() {
        return subMenuDatabaseId;
    }

    @Override
    public String getMenuItemId() {
        return menuItemId;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Return the drawable resource id for the icon associated with this menu item.
     */
    @Override
    public String getIconBaseImage() {
        return iconBaseImage;
    }

    /**
     * Return the drawable resource id for the icon that specifies the color of the {@link #getIconBaseImage()}.
     */
    @Override
    public String getIconColorImage() {
        return iconColorImage;
    }

    /**
     * Return the drawable resource id for the icon that specifies a marker to render on top of the base and color
     * images.
     */
    @Override
    public String getIconMarkerImage() {
        return iconMarkerImage;
    }

    /**
     * Returns the URI of the action to start when selecting this menu item.
     * 
     * @return The URI of the action to start when selecting this menu item.
     */
    @Override
    public Uri getActionUri() {
        return actionUri;
    }

    @Override
    public MenuItem$ItemType getType() {
        return type;
    }

    /**
     * @return Get the Enabled state trigger URI.
     */
    @Override
    public Uri getEnabledStateTriggerUri() {
        return this.enabledStateTriggerUri;
    }

    /**
     * @return Get the Visible state trigger URI.
     */
    @Override
    public Uri getVisibleStateTriggerUri() {
        return visibleStateTriggerUri;
    }

    /**
     * Returns the feature setting key to show or hide this menu item based on the currently enabled features.
     * 
     * @return the feature setting keys.
     */
    @Override
    public Uri getFeatureSettingKeys() {
        return this.featureSettingKeys;
    }

    /**
     * @return Get the enabled state.
     */
    @Override
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * @return Get the default visible state.
     */
    @Override
    public boolean getDefaultVisible() {
        return defaultVisible;
    }

    @Override
    public boolean hasDefaultEnabledValue() {
        return hasDefaultEnabledValue;
    }

    @Override
    public boolean getDefaultEnabledValue() {
        return defaultEnabledValue;
    }

    @Override
    public Uri getBadgeNumberUri() {
        return this.badgeNumberUri;
    }

    @Override
    public String getBadgeIconSource() {
        return this.badgeIconSource;
    }

    @Override
    public MenuItem$MenuBadgeHorizontalPosition getBadgeHorizontalPosition() {
        return badgeHorizontalPosition;
    }

    @Override
    public MenuItem$MenuBadgeVerticalPosition getBadgeVerticalPosition() {
        return badgeVerticalPosition;
    }

    @Override
    public String getHumanReadableName() {
        return this.humanReadableName;
    }

    @Override
    public MenuItem createMenuItem(AppContext appContext, Context context, MenuItem parentItem, String parentMenuId) {
        // The action is built from the current action URI, so it reflects any earlier setSubMenu
        // call.
        final Action action = appContext.newAction(getActionUri());

        String menuLabel = "";
        Drawable baseImage = null;
        Drawable colorImage = null;
        Drawable markerImage = null;

        // The stored label is treated as a string resource name. The resolved text is passed
        // through MenuUtils.formatDynamicString together with the pub-sub manager. An empty label
        // skips both steps and leaves menuLabel as an empty string.
        if (getLabel() != null && ComparisonUtil.isNotEmpty(getLabel())) {
            try {
            menuLabel = MenuUtils.formatDynamicString(ResourceUtils.getStringResource(context, getLabel()), appContext.getSystemPort()
                    .getPubSubManager());
            } catch (final PackageManager.NameNotFoundException e) {
                // A label that names no string resource leaves the item without a label.
            }
        }
        // Check icon images
        if (Build.VERSION.SDK_INT < 11) {
            // Before API level 11, the base, color and marker images are loaded as separate
            // drawables.
            if (getIconBaseImage() != null) {
                baseImage = ResourceUtils.getDrawableResource(context, getIconBaseImage());
                // -1 is passed as the fallback for the theme lookup, so the multiply tint is
                // applied only when the theme supplies the menu icon color attribute.
                final int iconColor = Theme.getColor(context, R.attr.navui_menuIconColor, -1);
                if (iconColor != -1) {
                    baseImage.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                }
            }
            if (getIconColorImage() != null) {
                colorImage = ResourceUtils.getDrawableResource(context, getIconColorImage());
            }
            if (getIconMarkerImage() != null) {
                markerImage = ResourceUtils.getDrawableResource(context, getIconMarkerImage());
            }
        } else {
            // From API level 11 on, a single bitmap from MenuInitTask.getCombinedIcon becomes the
            // base image, and the color and marker drawables stay null.
            final Resources resources = context.getResources();
            final Bitmap spriteSheet = MenuInitTask.getCombinedIcon(this);
            colorImage = null;
            baseImage = new BitmapDrawable(resources, spriteSheet);
        }

        // Check badge url
        final String badge = this.getBadgeIconSource();
        // A source containing @drawable yields a drawable, and a source containing pubsub yields a
        // URI. Other or null sources yield null for both.
        final Drawable badgeDrawable = MenuItemDaoUtils.convertBadgeIconSourceToDrawable(badge, context);
        final Uri badgeUri = MenuItemDaoUtils.convertBadgeIconSourceToUri(badge);

        // The item is created with an empty child list, since only groups supply children.
        return new MenuItem(getMenuItemId(), this.groupId, menuLabel, baseImage, colorImage, markerImage, 1, MenuItem.class, action, getType(), hasDefaultEnabledValue(), getDefaultEnabledValue(), getEnabled(), getDefaultVisible(), parentItem, parentMenuId, getVisibleStateTriggerUri(), getEnabledStateTriggerUri(),
                getFeatureSettingKeys(), getBadgeNumberUri(), badgeUri, badgeDrawable, getBadgeHorizontalPosition(), getBadgeVerticalPosition(), new ArrayList<MenuItem>(0), this.humanReadableName);
    }
}
