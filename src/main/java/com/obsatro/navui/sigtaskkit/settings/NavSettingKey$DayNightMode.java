package com.obsatro.navui.sigtaskkit.settings;

import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;

/** Day night mode settings: integer mode value. */
public enum NavSettingKey$DayNightMode implements NavSettingKey$NavSettingValue {

    NIGHT (1),

    DAY_LIGHT (0),

    /**
     * Not known yet; no reported value maps to it.
     */
    UNKNOWN (-1);

    private final int value;

    private NavSettingKey$DayNightMode(int intValue) {
        this.value = intValue;
    }

    @Override
    public final iSetting2$TiSetting2Value getTiSetting2Value() {
        return iSetting2$TiSetting2Value.EiSetting2ValueTypeInt(value);
    }

    @Override
    public final boolean equals(iSetting2$TiSetting2Value iSetting2Value) {
        return SettingsUtil.compareSetting2Value(iSetting2Value, value);
    }
}
