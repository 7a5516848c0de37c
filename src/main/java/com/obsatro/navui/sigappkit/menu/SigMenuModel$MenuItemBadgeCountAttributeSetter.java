/*
 * Copies the integer at the changed pub-sub key into the item's badge count, using 0 when the key
 * has no value; settings changes leave the item unchanged.
 */
package com.obsatro.navui.sigappkit.menu;

import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

final class SigMenuModel$MenuItemBadgeCountAttributeSetter extends SigMenuModel$MenuItemAttributeSetter {
    SigMenuModel$MenuItemBadgeCountAttributeSetter() {

    }

    @Override
    public final void setAttributeValue(MenuItem menuItem, SystemPubSubManager pubSub, String updateToKey) {
        if (Log.DEBUG) {
            new StringBuilder("Setting badge count for item ").append(menuItem.getId()).append(" to ")
                    .append(pubSub.getInt(updateToKey, 0));
        }
        // For example, a stored value of 3 gives a badge count of 3, and an absent key sets it to
        // 0.
        menuItem.setBadgeCount(pubSub.getInt(updateToKey, 0));
    }

    @Override
    final void updateFromSettings(MenuItem menuItem, SystemSettings setting, String updateToFeatureKey) {
        
    }
}
