package com.obsatro.navui.sigtaskkit.settings;

import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;

/**
 * Live services setting: enabled status.
 *
 * Whether live services can be used while being enabled
 */
public enum NavSettingKey$LiveServiceEnabled implements NavSettingKey$NavSettingValue {

    /** Enable live services usage. */
    ENABLED(true),

    /** Disable live services usage. */
    DISABLED(false),

    /**
     * Not known yet. It comes after ENABLED and DISABLED, so a reported value never maps to it.
     */
    UNKNOWN(false);

    private final boolean value;

    private NavSettingKey$LiveServiceEnabled(boolean boolValue) {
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
