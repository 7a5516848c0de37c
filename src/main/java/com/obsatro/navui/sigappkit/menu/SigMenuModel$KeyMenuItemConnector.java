/*
 * Binds one menu item to a pub-sub key and an optional list of feature-setting keys. Each change
 * is passed to an attribute setter, and then the owning model is asked to notify its listeners
 * unless updates are batched. The register visitor subscribes it to settings first and to pub-sub
 * second. The unregister visitor reads its keys back to detach it.
 */
package com.obsatro.navui.sigappkit.menu;

import android.util.Pair;

import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.List;

final class SigMenuModel$KeyMenuItemConnector implements SystemPubSubManager.OnValueChangeListener, SystemSettings.OnSettingChangeListener {

    private final String pubSubKey;
    private final SigMenuModel$MenuItemAttributeSetter attributeSetter;
    private final MenuItem item;
    private final List<Pair<String, Boolean>> featureSettingKeys;
    /**
     * Becomes true on the first settings callback and never goes back to false; onValueChanged
     * uses it to check call order.
     */
    private boolean settingsListenerRegistered;
    final SigMenuModel model;

    SigMenuModel$KeyMenuItemConnector(SigMenuModel m, MenuItem item, List<Pair<String, Boolean>> featureSettingKeys, String pubSubKey,
                           SigMenuModel$MenuItemAttributeSetter attributeSetter) {

        model = m;
        this.item = item;
        this.featureSettingKeys = featureSettingKeys;
        this.pubSubKey = pubSubKey;
        this.attributeSetter = attributeSetter;

        this.settingsListenerRegistered = false;
    }

    @Override
    public final void onValueChanged(SystemPubSubManager pubSub, String updatedKey) {
        // Each connector is subscribed under exactly one pub-sub key, so any other key is rejected
        // with an exception before the item is touched.
        if (!pubSubKey.equals(updatedKey)) { throw new IllegalStateException("Received incorrect key value changed " + updatedKey + 
                                                                             ", expected " + pubSubKey); }

        if (attributeSetter == null) { throw new IllegalStateException("onValueChanged() received with no Setter to handle it!"); }

        // When feature keys exist, at least one onSettingChanged must have run first, so the
        // setter already holds the settings state that gates the pub-sub value.
        if (!ComparisonUtil.collectionIsEmpty(featureSettingKeys)) {
            if (!settingsListenerRegistered) { throw new IllegalStateException("This object's settings listener must be registered before the pub sub listener"); }
        }

        attributeSetter.setAttributeValue(item, pubSub, updatedKey);

        // During a batch the model holds this notification back until endMultipleUpdates.
        model.notifyIfNotBatched();
    }

    @Override
    public final void onSettingChanged(SystemSettings settings, String updatedKey) {
        if (!settingsListenerRegistered) {
            settingsListenerRegistered = true;
        }

        if (attributeSetter == null) { throw new IllegalStateException("onSettingChanged() received with no Setter to handle it!"); }

        attributeSetter.updateFromSettings(item, settings, updatedKey);

        model.notifyIfNotBatched();
    }

    final String getPubSubKey() {
        return this.pubSubKey;
    }

    final List<Pair<String, Boolean>> getFeatureSettingKeys() {
        return featureSettingKeys;
    }
}
