/*
 * Handles each menu item it is given, building a connector for each of up to four triggers the
 * item declares: visibility, enabled state, badge number and badge icon. Each connector gets a
 * matching attribute setter, is recorded in the model's connectorsByItem, and is then subscribed.
 * The visibility trigger may combine a pub-sub key with feature-setting keys; the other three use
 * a pub-sub key only. Settings listeners are registered and seeded before the pub-sub listener,
 * because a connector with feature keys rejects a pub-sub callback that comes before any settings
 * callback. Each seeding call applies the current value to the item at once.
 */
package com.obsatro.navui.sigappkit.menu;

import android.net.Uri;
import android.util.Pair;

import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.appkit.menu.MenuItem$MenuItemVisitor;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

final class SigMenuModel$MenuItemPubSubKeyRegisterVisitor implements MenuItem$MenuItemVisitor {
    final SigMenuModel model;

    SigMenuModel$MenuItemPubSubKeyRegisterVisitor(SigMenuModel model) {
        this.model = model;
    }

    @Override
    public final void accept(MenuItem menuItem) {
        // Both managers are needed; if either is null the item gets no connectors and none of its
        // triggers are followed.
        if (model.pubSubManager != null && model.systemSettings != null) {
            {
                // Visibility block: the visible trigger supplies the pub-sub key and expected
                // value, and the feature URI supplies the setting keys.
                final Uri enabledUri = menuItem.getVisibleTriggerUri();

                final Uri featureUri = menuItem.getFeatureSettingKeys();

                // A fresh setter per block and per item keeps the state each setter remembers,
                // such as the visible setter's last keys, apart from every other connector.
                SigMenuModel$MenuItemVisibleAttributeSetter attributeSetter = new SigMenuModel$MenuItemVisibleAttributeSetter();
                SigMenuModel$KeyMenuItemConnector connector = null;

                if (Log.DEBUG) {
                    new StringBuilder("[>] addListenerFromUri(").append(enabledUri).append(", ").append(featureUri).append(", ")
                            .append(menuItem.getId()).append(", ").append(attributeSetter).append(")");
                }

                // A connector is built whenever either URI is present, even if no key can be
                // parsed from it; such a connector is stored but subscribed to nothing.
                if (enabledUri != null || featureUri != null) {
                    String pubSubKey = null;

                    if (enabledUri != null) {
                        pubSubKey = MenuUtils.getPubSubKeyFromUri(enabledUri);
                        // With no key found the expected value stays null, and since no pub-sub
                        // callback will reach the setter, its pub-sub check is never taken.
                        attributeSetter.setExpectedPubSubValue(pubSubKey != null ? MenuUtils.getPubSubValueFromUri(enabledUri) : null);
                    }

                    List<Pair<String, Boolean>> featureSettingKeysAndValue = null;
                    if (featureUri != null) {
                        featureSettingKeysAndValue = MenuUtils.getFeatureSettingsKeysFromUri(featureUri);
                    }

                    // Only the first pair's boolean becomes the expected settings value, so every
                    // key is compared against it: for [(a, true), (b, false)] both a and b are
                    // expected to be true.
                    if (!ComparisonUtil.collectionIsEmpty(featureSettingKeysAndValue)) {
                        Pair<String, Boolean> featKey = featureSettingKeysAndValue.get(0);
                        attributeSetter.setExpectedSettingsValue(featKey.second);
                    }

                    connector = new SigMenuModel$KeyMenuItemConnector(model, menuItem, featureSettingKeysAndValue, pubSubKey, attributeSetter);

                    // The loop calls onSettingChanged for each key, which marks the connector's
                    // settings side as registered and applies the current setting to the item.
                    if (!ComparisonUtil.collectionIsEmpty(featureSettingKeysAndValue)) {
                        List<String> keys = MenuUtils.keysFromPairCollection(featureSettingKeysAndValue);
                        model.systemSettings.registerOnSettingsChangeListener(connector, keys);
                        // The visible setter keeps only the latest key, so after seeding keys [a,
                        // b] the item's visibility reflects b, and later it reflects whichever key
                        // changed last.
                        for (String key : keys) {
                            connector.onSettingChanged(model.systemSettings, key);
                        }
                    }
                }

                // Connectors are appended per item in block order, visibility first, so one item
                // can hold up to four; the list is created lazily with room for one.
                if (connector != null) {
                    List<SigMenuModel$KeyMenuItemConnector> itemConnectors = model.connectorsByItem.get(menuItem);
                    if (itemConnectors == null) {
                        itemConnectors = new ArrayList<SigMenuModel$KeyMenuItemConnector>(1);
                        model.connectorsByItem.put(menuItem, itemConnectors);
                    }
                    itemConnectors.add(connector);

                    final String pubSubKey = connector.getPubSubKey();
                    if (pubSubKey != null) {
                        // Subscribing only after the settings seeding satisfies the connector's
                        // order check.
                        model.pubSubManager.registerOnValueChangeListener(connector, pubSubKey);
                        // Like the settings seeding, this runs notifyIfNotBatched, so listeners
                        // can hear of the item before the caller sends its own notification.
                        connector.onValueChanged(model.pubSubManager, pubSubKey);
                    }
                }
            }

            {
                // Enabled block: the enabled trigger alone drives this connector; with featureUri
                // fixed at null, no setting keys are parsed and no settings listener is
                // registered.
                final Uri enabledUri2 = menuItem.getEnabledTriggerUri();
                final Uri featureUri = null;

                // The enabled setter casts the expected value to Boolean, so the value parsed from
                // the URI must be a Boolean whenever a key is found.
                SigMenuModel$MenuItemEnabledAttributeSetter attributeSetter = new SigMenuModel$MenuItemEnabledAttributeSetter();
                SigMenuModel$KeyMenuItemConnector connector = null;

                if (Log.DEBUG) {
                    new StringBuilder("[>] addListenerFromUri(").append(enabledUri2).append(", ").append(featureUri).append(", ")
                            .append(menuItem.getId()).append(", ").append(attributeSetter).append(")");
                }

                if (enabledUri2 != null || featureUri != null) {
                    String pubSubKey = null;

                    if (enabledUri2 != null) {
                        pubSubKey = MenuUtils.getPubSubKeyFromUri(enabledUri2);
                        attributeSetter.setExpectedPubSubValue(pubSubKey != null ? MenuUtils.getPubSubValueFromUri(enabledUri2) : null);
                    }

                    List<Pair<String, Boolean>> featureSettingKeysAndValue = null;

                    if (featureUri != null) {
                        featureSettingKeysAndValue = MenuUtils.getFeatureSettingsKeysFromUri(featureUri);
                    }

                    if (!ComparisonUtil.collectionIsEmpty(featureSettingKeysAndValue)) {
                        Pair<String, Boolean> featKey = featureSettingKeysAndValue.get(0);
                        attributeSetter.setExpectedSettingsValue(featKey.second);
                    }

                    connector = new SigMenuModel$KeyMenuItemConnector(model, menuItem, featureSettingKeysAndValue, pubSubKey, attributeSetter);

                    if (!ComparisonUtil.collectionIsEmpty(featureSettingKeysAndValue)) {
                        List<String> keys = MenuUtils.keysFromPairCollection(featureSettingKeysAndValue);
                        model.systemSettings.registerOnSettingsChangeListener(connector, keys);
                        for (String key : keys) {
                            connector.onSettingChanged(model.systemSettings, key);
                        }
                    }
                }

                // The list may already hold the visibility connector from the block above, so it
                // is fetched before a new one is made.
                if (connector != null) {
                    List<SigMenuModel$KeyMenuItemConnector> itemConnectors = model.connectorsByItem.get(menuItem);
                    if (itemConnectors == null) {
                        itemConnectors = new ArrayList<SigMenuModel$KeyMenuItemConnector>(1);
                        model.connectorsByItem.put(menuItem, itemConnectors);
                    }
                    itemConnectors.add(connector);

                    final String pubSubKey = connector.getPubSubKey();
                    if (pubSubKey != null) {
                        // This connector has no feature keys, so its order check passes and the
                        // seeding call sets the item's enabled state from the current value at
                        // once.
                        model.pubSubManager.registerOnValueChangeListener(connector, pubSubKey);
                        connector.onValueChanged(model.pubSubManager, pubSubKey);
                    }
                }
            }

            {
                // Badge-count block: the same steps with a pub-sub key only; the connector copies
                // the integer at the key into the badge count.
                final Uri badgeNumberUri = menuItem.getBadgeNumberUri();
                final Uri featureUri = null;

                SigMenuModel$MenuItemBadgeCountAttributeSetter attributeSetter = new SigMenuModel$MenuItemBadgeCountAttributeSetter();
                SigMenuModel$KeyMenuItemConnector connector = null;

                if (Log.DEBUG) {
                    new StringBuilder("[>] addListenerFromUri(").append(badgeNumberUri).append(", ").append(featureUri).append(", ")
                            .append(menuItem.getId()).append(", ").append(attributeSetter).append(")");
                }

                if (badgeNumberUri != null || featureUri != null) {
                    String pubSubKey = null;

                    if (badgeNumberUri != null) {
                        pubSubKey = MenuUtils.getPubSubKeyFromUri(badgeNumberUri);
                        attributeSetter.setExpectedPubSubValue(pubSubKey != null ? MenuUtils.getPubSubValueFromUri(badgeNumberUri) : null);
                    }

                    List<Pair<String, Boolean>> featureSettingKeysAndValue = null;

                    if (featureUri != null) {
                        featureSettingKeysAndValue = MenuUtils.getFeatureSettingsKeysFromUri(featureUri);
                    }

                    if (!ComparisonUtil.collectionIsEmpty(featureSettingKeysAndValue)) {
                        Pair<String, Boolean> featKey = featureSettingKeysAndValue.get(0);
                        attributeSetter.setExpectedSettingsValue(featKey.second);
                    }

                    connector = new SigMenuModel$KeyMenuItemConnector(model, menuItem, featureSettingKeysAndValue, pubSubKey, attributeSetter);

                    if (!ComparisonUtil.collectionIsEmpty(featureSettingKeysAndValue)) {
                        List<String> keys = MenuUtils.keysFromPairCollection(featureSettingKeysAndValue);
                        model.systemSettings.registerOnSettingsChangeListener(connector, keys);
                        for (String key : keys) {
                            connector.onSettingChanged(model.systemSettings, key);
                        }
                    }
                }

                // After this block, an item with all three triggers so far holds its connectors in
                // the order visibility, enabled, badge count.
                if (connector != null) {
                    List<SigMenuModel$KeyMenuItemConnector> lst = model.connectorsByItem.get(menuItem);
                    if (lst == null) {
                        lst = new ArrayList<SigMenuModel$KeyMenuItemConnector>(1);
                        model.connectorsByItem.put(menuItem, lst);
                    }
                    lst.add(connector);

                    final String subscribeToKey = connector.getPubSubKey();
                    if (subscribeToKey != null) {
                        model.pubSubManager.registerOnValueChangeListener(connector, subscribeToKey);

                        // Seeding sets the badge count from the current value, or 0 if the key has
                        // none yet.
                        connector.onValueChanged(model.pubSubManager, subscribeToKey);
                    }
                }

            }

            // The badge-icon block runs only when the item declares a badge icon URI, and then
            // follows the same steps with a pub-sub key only.
            final Uri badgeIconUri = menuItem.getBadgeIconUri();
            if (badgeIconUri != null) {
                {
                    final Uri badgeIconUri2 = badgeIconUri;
                    final Uri featureUri = null;

                    // The badge-icon setter turns the integer at the key into the item's badge
                    // icon id.
                    SigMenuModel$MenuItemBadgeIconAttributeSetter attributeSetter = new SigMenuModel$MenuItemBadgeIconAttributeSetter();
                    SigMenuModel$KeyMenuItemConnector connector = null;

                    if (Log.DEBUG) {
                        new StringBuilder("[>] addListenerFromUri(").append(badgeIconUri2).append(", ").append(featureUri).append(", ")
                                .append(menuItem.getId()).append(", ").append(attributeSetter).append(")");
                    }

                    if (badgeIconUri2 != null || featureUri != null) {
                        String pubSubKey = null;

                        if (badgeIconUri2 != null) {
                            pubSubKey = MenuUtils.getPubSubKeyFromUri(badgeIconUri2);
                            attributeSetter.setExpectedPubSubValue(pubSubKey != null ? MenuUtils.getPubSubValueFromUri(badgeIconUri2) : null);
                        }

                        List<Pair<String, Boolean>> featureSettingKeysAndValue = null;

                        if (featureUri != null) {
                            featureSettingKeysAndValue = MenuUtils.getFeatureSettingsKeysFromUri(featureUri);
                        }

                        if (!ComparisonUtil.collectionIsEmpty(featureSettingKeysAndValue)) {
                            Pair<String, Boolean> featKey = featureSettingKeysAndValue.get(0);
                            attributeSetter.setExpectedSettingsValue(featKey.second);
                        }

                        connector = new SigMenuModel$KeyMenuItemConnector(model, menuItem, featureSettingKeysAndValue, pubSubKey, attributeSetter);

                        if (!ComparisonUtil.collectionIsEmpty(featureSettingKeysAndValue)) {
                            List<String> keys = MenuUtils.keysFromPairCollection(featureSettingKeysAndValue);
                            model.systemSettings.registerOnSettingsChangeListener(connector, keys);
                            for (String key : keys) {
                                connector.onSettingChanged(model.systemSettings, key);
                            }
                        }
                    }

                    // The list from the earlier blocks is reused, so this connector is the last
                    // one the unregister visitor detaches for the item.
                    if (connector != null) {
                        List<SigMenuModel$KeyMenuItemConnector> lst = model.connectorsByItem.get(menuItem);
                        if (lst == null) {
                            lst = new ArrayList<SigMenuModel$KeyMenuItemConnector>(1);
                            model.connectorsByItem.put(menuItem, lst);
                        }
                        lst.add(connector);

                        final String subscribeToKey = connector.getPubSubKey();
                        if (subscribeToKey != null) {
                            model.pubSubManager.registerOnValueChangeListener(connector, subscribeToKey);

                            // Seeding sets the icon id from the current value, or 0 when the key
                            // is unset.
                            connector.onValueChanged(model.pubSubManager, subscribeToKey);
                        }
                    }

                }
            }
        }
    }
}
