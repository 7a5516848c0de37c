/*
 * Maps the Decide By Steering on/off choice to and from a boolean setting value, one constant per
 * flag; getTiSetting2Value writes the flag as a bool and equals reads it back.
 */
package com.obsatro.navui.sigtaskkit.settings;

import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;

/** Decide By Steering settings: enabled status. */
public enum NavSettingKey$DecideBySteering implements NavSettingKey$NavSettingValue {

    /** Enable Decide By Steering. */
    ENABLED(true),

    /** Disable Decide By Steering. */
    DISABLED(false);

    private final boolean value;

    private NavSettingKey$DecideBySteering(boolean boolValue) {
        this.value = boolValue;
    }

    @Override
    public final iSetting2$TiSetting2Value getTiSetting2Value() {
        return iSetting2$TiSetting2Value.EiSetting2ValueTypeBool(value);
    }

    @Override
    public final boolean equals(iSetting2$TiSetting2Value iSetting2Value) {
        // Returns false for null or any non-boolean value, so an int 1 never matches ENABLED.
        return SettingsUtil.compareSetting2Value(iSetting2Value, value);
    }
}
