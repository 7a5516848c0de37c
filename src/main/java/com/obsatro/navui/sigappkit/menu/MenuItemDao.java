/*
 * Describes one stored menu entry. MenuInitTask uses it to build runtime items through
 * createMenuItem, to key and compose combined icons from the three icon image names, and to
 * recurse into nested menus through getSubMenu.
 */
package com.obsatro.navui.sigappkit.menu;

import android.content.Context;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.appkit.menu.MenuItem$ItemType;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeHorizontalPosition;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeVerticalPosition;

public interface MenuItemDao
{
    /**
     * MenuInitTask passes null as the parent for top-level items and skips any item whose creation
     * raises NameNotFoundException or Resources.NotFoundException.
     */
    MenuItem createMenuItem(AppContext appContext, Context context, MenuItem menuItem, String menuId);

    Uri getActionUri();

    MenuItem$MenuBadgeHorizontalPosition getBadgeHorizontalPosition();

    String getBadgeIconSource();

    Uri getBadgeNumberUri();

    MenuItem$MenuBadgeVerticalPosition getBadgeVerticalPosition();

    long getDatabaseId();

    boolean getDefaultEnabledValue();

    boolean getDefaultVisible();

    boolean getEnabled();

    Uri getEnabledStateTriggerUri();

    Uri getFeatureSettingKeys();

    long getGroupDatabaseId();

    String getHumanReadableName();

    /**
     * Each icon name may be null, and MenuInitTask then loads no image for that layer.
     */
    String getIconBaseImage();

    String getIconColorImage();

    String getIconMarkerImage();

    String getLabel();

    String getMenuItemId();

    long getParentDatabaseId();

    /**
     * MenuInitTask walks any non-null result as a nested menu, both for building items and for
     * caching icons.
     */
    MenuDao getSubMenu();

    long getSubMenuDatabaseId();

    MenuItem$ItemType getType();

    Uri getVisibleStateTriggerUri();

    boolean hasDefaultEnabledValue();

    void setGroupId(String groupId);

    void setSubMenu(MenuDao menuDao);
}
