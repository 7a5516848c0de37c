/*
 * Detaches a menu item's connectors by removing the item's list from connectorsByItem. Each
 * connector is then unregistered from its pub-sub key and, when present, from its feature-setting
 * keys. When either manager is null, nothing is removed or unregistered.
 */
package com.obsatro.navui.sigappkit.menu;

import android.util.Pair;

import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.appkit.menu.MenuItem$MenuItemVisitor;

import java.util.List;

final class SigMenuModel$MenuItemPubSubKeyUnregisterVisitor implements MenuItem$MenuItemVisitor {
    final SigMenuModel model;

    SigMenuModel$MenuItemPubSubKeyUnregisterVisitor(SigMenuModel model) {
        this.model = model;
    }

    @Override
    public final void accept(MenuItem menuItem) {
        if (model.pubSubManager != null && model.systemSettings != null) {
            // Removing the list rather than reading it means a second unregister of the same item
            // finds null and does nothing.
            final List<SigMenuModel$KeyMenuItemConnector> itemConnectors = model.connectorsByItem.remove(menuItem);
            if (itemConnectors != null) {
                for (SigMenuModel$KeyMenuItemConnector keyMenuItemConnector : itemConnectors) {
                    if (keyMenuItemConnector.getPubSubKey() != null) {
                        model.pubSubManager.unregisterOnValueChangeListener(keyMenuItemConnector, keyMenuItemConnector.getPubSubKey());
                    }

                    final List<Pair<String, Boolean>> featureSettingKeys = keyMenuItemConnector.getFeatureSettingKeys();
                    // Settings are unregistered with the same key list they were registered with,
                    // derived from the connector's pairs.
                    if (featureSettingKeys != null && !featureSettingKeys.isEmpty()) {
                        List<String> keys = MenuUtils.keysFromPairCollection(featureSettingKeys);
                        model.systemSettings.unregisterOnSettingsChangeListener(keyMenuItemConnector, keys);
                    }
                }
            }
        }
    }
}
