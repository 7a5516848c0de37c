/*
 * Base for the per-attribute strategies a connector calls: subclasses map a pub-sub value or a
 * settings value onto one menu item attribute. The two expected values are set during
 * registration, before the first callback, for subclasses that compare against them.
 */
package com.obsatro.navui.sigappkit.menu;

import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;

abstract class SigMenuModel$MenuItemAttributeSetter {

    SigMenuModel$MenuItemAttributeSetter() {

    }

    protected Object expectedPubSubValue;
    protected Object expectedSettingsValue;

    final void setExpectedPubSubValue(final Object expectedPubSubValue) {
        this.expectedPubSubValue = expectedPubSubValue;
    }

    final void setExpectedSettingsValue(final Object expectedSettingsValue) {
        this.expectedSettingsValue = expectedSettingsValue;
    }

    abstract void updateFromSettings(MenuItem menuItem, SystemSettings settings, String settingsKey);

    abstract void setAttributeValue(MenuItem menuItem, SystemPubSubManager pubSubManager, String subscribeToKey);
}
