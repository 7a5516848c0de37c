/*
 * Copies the integer at the changed pub-sub key into the item's badge icon id, using 0 when the
 * key holds no value; settings changes leave the item as it is.
 */
package com.obsatro.navui.sigappkit.menu;

import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

final class SigMenuModel$MenuItemBadgeIconAttributeSetter extends SigMenuModel$MenuItemAttributeSetter {
    SigMenuModel$MenuItemBadgeIconAttributeSetter() {

    }

    @Override
    public final void setAttributeValue(MenuItem menuItem, SystemPubSubManager pubSub, String updateToKey) {
        if (Log.DEBUG) {
            new StringBuilder("Setting badge icon for item ").append(menuItem.getId()).append(" to ")
                    .append(pubSub.getInt(updateToKey, 0));
        }
        // The int is passed through unchanged as an icon id, so the pub-sub producer and the item
        // must agree on what each id means.
        menuItem.setBadgeIconId(pubSub.getInt(updateToKey, 0));
    }

    @Override
    final void updateFromSettings(MenuItem menuItem, SystemSettings setting, String updateToFeatureKey) {
        
    }
}
