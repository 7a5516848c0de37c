/*
 * Decides a menu item's visibility from two sources, a feature setting and a pub-sub value, each
 * remembered from the latest callback of its kind. Either callback stores its manager and key and
 * then recomputes from both. The result therefore depends on everything seen so far, not only on
 * the call that triggered it.
 */
package com.obsatro.navui.sigappkit.menu;

import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

final class SigMenuModel$MenuItemVisibleAttributeSetter extends SigMenuModel$MenuItemAttributeSetter {
    /**
     * Stays null until the first pub-sub callback; until then the pub-sub check is skipped and
     * only the feature setting counts.
     */
    private String pubSubKey;
    /**
     * Stays null until the first settings callback; with no settings seen, the feature check is
     * skipped and visibility starts as true.
     */
    private String settingsKey;
    private SystemPubSubManager pubSubManager;
    private SystemSettings settings;

    SigMenuModel$MenuItemVisibleAttributeSetter() {

    }

    @Override
    public final void setAttributeValue(MenuItem menuItem, SystemPubSubManager pubSub, String updateToPubSubKey) {
        if (Log.DEBUG) {
            new StringBuilder("setAttributeValue(").append(menuItem.getId()).append(", manager, ").append(updateToPubSubKey)
                    .append(") + mExpectedPubSubValue: ").append(expectedPubSubValue);
        }

        this.pubSubManager = pubSub;
        this.pubSubKey = updateToPubSubKey;
        update(menuItem);
    }

    @Override
    final void updateFromSettings(MenuItem menuItem, SystemSettings setting, String updateToFeatureKey) {
        if (Log.DEBUG) {
            new StringBuilder("setAttributeValue(").append(menuItem.getId()).append(", settings, ").append(updateToFeatureKey)
                    .append(") ; mExpectedSettingsValue: ").append(expectedSettingsValue);
        }

        this.settings = setting;
        this.settingsKey = updateToFeatureKey;
        update(menuItem);
    }

    // Visible only if the feature setting matches; only then is the pub-sub value checked as well.
    private void update(MenuItem item) {
        boolean visible = true;
        final boolean hasFeature = (settings != null && settingsKey != null);
        if (hasFeature) {
            // Without an expected value the setting itself decides; an absent key counts as false
            // and hides the item.
            if (expectedSettingsValue == null) {
                visible = settings.getBoolean(settingsKey, false);
            } else {
                boolean featEnabled = settings.getBoolean(settingsKey, false);
                Boolean expected = (Boolean) expectedSettingsValue;

                // For example, expected false and a stored false make the feature match, so the
                // pub-sub value is checked next.
                visible = (featEnabled == expected.booleanValue());
            }
        }

        if (visible) {
            boolean pubSubEnabled = true;

            final boolean isPubSubSupported = (pubSubManager != null && pubSubKey != null);
            if (isPubSubSupported) {
                if (expectedPubSubValue == null) {
                    pubSubEnabled = pubSubManager.getBoolean(pubSubKey, false);
                } else {

                    boolean pubSubEn = pubSubManager.getBoolean(pubSubKey, false);
                    Boolean expected = (Boolean) expectedPubSubValue;

                    // With expected true and an absent key, false differs from true and the item
                    // is hidden.
                    pubSubEnabled = (pubSubEn == expected.booleanValue());
                }
            }

            visible = pubSubEnabled;

            if (Log.DEBUG) {
                new StringBuilder("update(").append(item.getId()).append(") ; featureEnabled: true ; pubSubEnabled: ")
                        .append(pubSubEnabled);
            }
        } else {
            if (Log.DEBUG) {
                new StringBuilder("update(").append(item.getId()).append(") ; featureEnabled: false ; don't check pubsub");
            }
        }

        // Written on every call, even when unchanged; the connector then asks the model to notify.
        item.setVisible(visible);
    }

}
