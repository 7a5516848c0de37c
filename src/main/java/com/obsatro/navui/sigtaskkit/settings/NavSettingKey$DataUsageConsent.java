package com.obsatro.navui.sigtaskkit.settings;

import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;

/** Data Usage Consent settings: enabled status. */
public enum NavSettingKey$DataUsageConsent implements NavSettingKey$NavSettingValue {

    /** Enable data usage. */
    ENABLED(true),

    /** Disable data usage. */
    DISABLED(false),

    /**
     * Not known yet. It comes after ENABLED and DISABLED, so a reported value never maps to it.
     */
    UNKNOWN(false);

    private final boolean value;

    private NavSettingKey$DataUsageConsent(boolean boolValue) {
        this.value = boolValue;
    }

    @Override
    public final iSetting2$TiSetting2Value getTiSetting2Value() {
        return iSetting2$TiSetting2Value.EiSetting2ValueTypeBool(value);
    }

    @Override
    public final boolean equals(iSetting2$TiSetting2Value iSetting2Value) {
        return SettingsUtil.compareSetting2Value(iSetting2Value, value);
    }
}
