/*
 * Keeps per-item menu enabled and visible state as comma-separated id lists under four
 * system-settings keys. setVisibility and setEnabled add an id to one list of a pair and remove it
 * from the opposite list, with each change a read-modify-write of the stored string.
 * applyMenuSettings later reads all four lists back and replays them onto a menu model through one
 * SettingApplier per key.
 */
package com.obsatro.navui.sigappkit.menu;

import com.obsatro.navui.appkit.menu.MenuModel;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Store (and retrieve) Menu Item settings over system settings.
 */
final class MenuBroadcastStore {

    /**
     * Callback that applies the state implied by one key to a single item id; applyStoredSettings
     * calls it once per stored id.
     */
    interface SettingApplier {
        void applySetting(MenuModel menuModel, String itemId);
    }

    private final SystemSettings systemSettings;

    MenuBroadcastStore(SystemSettings systemSettings) {
        this.systemSettings = systemSettings;
    }

    /**
     * Adding before removing leaves the id in the target list and out of the opposite one, e.g.
     * setVisibility("a", false) with visible "a,b" makes invisible gain "a" and visible become
     * "b".
     */
    final void setVisibility(String id, boolean visible) {
        if (visible) {
            addItemId("com.obsatro.navui.setting.menu.visible", id);
            removeItemId("com.obsatro.navui.setting.menu.invisible", id);
        } else {
            addItemId("com.obsatro.navui.setting.menu.invisible", id);
            removeItemId("com.obsatro.navui.setting.menu.visible", id);
        }
    }

    /**
     * Same pairing as setVisibility, over the enabled and disabled keys.
     */
    final void setEnabled(String id, boolean enabled) {
        if (enabled) {
            addItemId("com.obsatro.navui.setting.menu.enabled", id);
            removeItemId("com.obsatro.navui.setting.menu.disabled", id);
        } else {
            addItemId("com.obsatro.navui.setting.menu.disabled", id);
            removeItemId("com.obsatro.navui.setting.menu.enabled", id);
        }
    }

    /**
     * Reads the list fresh from settings on each call, so a missing or empty key makes no applier
     * calls.
     */
    private void applyStoredSettings(MenuModel menuModel, String key,
            SettingApplier applier) {
        List<String> itemIds = readItemIds(key);
        for (String itemId : itemIds) {
            if (Log.verboseEnabled) {
                new StringBuilder("Applying setting from key ").append(key).append(" to menu item ").append(itemId);
            }
            applier.applySetting(menuModel, itemId);
        }
    }

    /**
     * Keys are replayed in the order enabled, disabled, visible, invisible; if an id sits in both
     * lists of a pair, the later key wins and the item ends up disabled or invisible.
     */
    @com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    final void applyMenuSettings(SigMenuModel menuModel) {
        applyStoredSettings(menuModel, "com.obsatro.navui.setting.menu.enabled", new SettingApplier() {

            public void applySetting(MenuModel menuModel, String itemId) {
                menuModel.setItemEnabled(itemId, true);
            }
        });
        applyStoredSettings(menuModel, "com.obsatro.navui.setting.menu.disabled", new SettingApplier() {

            public void applySetting(MenuModel menuModel, String itemId) {
                menuModel.setItemEnabled(itemId, false);
            }
        });
        applyStoredSettings(menuModel, "com.obsatro.navui.setting.menu.visible", new SettingApplier() {

            public void applySetting(MenuModel menuModel, String itemId) {
                menuModel.setItemVisible(itemId, true);
            }
        });
        applyStoredSettings(menuModel, "com.obsatro.navui.setting.menu.invisible", new SettingApplier() {

            public void applySetting(MenuModel menuModel, String itemId) {
                menuModel.setItemVisible(itemId, false);
            }
        });
    }

    /**
     * Reads the comma-separated item ids stored under the given key.
     */
    private List<String> readItemIds(String key) {
        List<String> itemIds;
        // A missing key reads as "", which leads to an empty list.
        String ids = systemSettings.getString(key, "");
        // Splitting "a,b" gives [a, b]; ids must not contain commas, since each comma starts a new
        // id.
        String[] split = (ComparisonUtil.isNotEmpty(ids)) ? ids.split(",") : null;
        if (split == null) {
            itemIds = new ArrayList<String>();
        } else {
            // Copied into an ArrayList because the Arrays.asList view is fixed-size and the later
            // add or remove would throw UnsupportedOperationException.
            itemIds = new ArrayList<String>(Arrays.asList(split));
        }
        return itemIds;
    }

    /**
     * Stores the item ids under the given key as a comma-separated string.
     */
    private void writeItemIds(String key, List<String> itemIds) {
        StringBuilder builder = new StringBuilder();
        // The flag puts commas only between ids: [a, b] writes "a,b", and an empty list writes "".
        boolean first = true;
        for (String itemId : itemIds) {
            if (first) {
                first = false;
            } else {
                builder.append(",");
            }
            builder.append(itemId);
        }
        // Replaces the whole stored value for the key.
        systemSettings.putString(key, builder.toString());
    }

    private void removeItemId(String key, String itemId) {
        List<String> itemIds = readItemIds(key);
        // Settings are written only when the id was actually present.
        if (itemIds.remove(itemId)) {
            writeItemIds(key, itemIds);
        }
    }

    private void addItemId(String key, String itemId) {
        List<String> itemIds = readItemIds(key);
        // Skipping a present id keeps each id at most once per key; new ids go to the end, so
        // existing order is kept.
        if (!itemIds.contains(itemId)) {
            itemIds.add(itemId);
            writeItemIds(key, itemIds);
        }
    }
}
