package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavSettingValue;

/**
 * Listener for results / callbacks.
     */
    public interface SettingsInternals$NavSettingListener {
        /**
         * Called when the settingKey has been set and the set operation has fallen out of error state.
         * @param settingKey The setting key that de set could know.
         * @param settingValue The setting value that has been set.
         */
        public void onNavSetting(NavSettingKey settingKey, NavSettingKey$NavSettingValue settingValue);
    }
