package com.obsatro.navui.speechkit.v2.speechappkit;

import java.util.EnumSet;

/**
 * Not all subsystems need all speech settings. They can use this enum to request a subset of all settings.
 * These subsets will be named after the subsystem.
 */
public enum GlobalSpeechSettings$SpeechSettingsSubset {

        /**
         * Settings delivered for the WUW subset; each is returned under its mapped name.
         */
        WUW(GlobalSpeechSettings$SpeechSetting.WUW_LEADING_SILENCE, GlobalSpeechSettings$SpeechSetting.WUW_TRAILING_SILENCE, GlobalSpeechSettings$SpeechSetting.WUW_TIMEOUT, GlobalSpeechSettings$SpeechSetting.WUW_IS_SPEECH_REQUIRED, GlobalSpeechSettings$SpeechSetting.WUW_MINIMUM_HYPOTHESIS_CONFIDENCE, GlobalSpeechSettings$SpeechSetting.WUW_MINIMUM_WORD_CONFIDENCE);

        private final EnumSet<GlobalSpeechSettings$SpeechSetting> settings;

        private GlobalSpeechSettings$SpeechSettingsSubset(final GlobalSpeechSettings$SpeechSetting setting, final GlobalSpeechSettings$SpeechSetting... settings) {
            // EnumSet.of needs at least one setting. Duplicates collapse, and iteration follows
            // SpeechSetting declaration order, not argument order.
            this.settings = EnumSet.of(setting, settings);
        }

        public final EnumSet<GlobalSpeechSettings$SpeechSetting> getSubsetSettings() {
            // Returns a copy, so callers can modify it without affecting the subset.
            return this.settings.clone();
        }
    }
