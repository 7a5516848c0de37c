/*
 * Enables the item when the pub-sub boolean, false if absent, equals the expected value; settings
 * changes do nothing.
 */
package com.obsatro.navui.sigappkit.menu;

import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;

final class SigMenuModel$MenuItemEnabledAttributeSetter extends SigMenuModel$MenuItemAttributeSetter {
    SigMenuModel$MenuItemEnabledAttributeSetter() {

    }

    @Override
    public final void setAttributeValue(MenuItem menuItem, SystemPubSubManager pubSub, String updateToKey) {
        // expectedPubSubValue must be a Boolean by now; with expected false, a stored false
        // enables the item and a stored true disables it.
        menuItem.setEnabled(pubSub.getBoolean(updateToKey, false) == ((Boolean) expectedPubSubValue).booleanValue());
    }

    @Override
    final void updateFromSettings(MenuItem menuItem, SystemSettings setting, String updateToFeatureKey) {
        
    }
}
