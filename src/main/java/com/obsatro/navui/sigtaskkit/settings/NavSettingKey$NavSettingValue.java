package com.obsatro.navui.sigtaskkit.settings;

import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;

/**
 * Common interface for multiple type of values
 */
public interface NavSettingKey$NavSettingValue {
    iSetting2$TiSetting2Value getTiSetting2Value();

    /**
     * Helper method for comparing an iSetting2$TiSetting2Value with this enum value.
     *
     * @param tiSetting2Value
     *            iSetting2$TiSetting2Value value to compare.
     *
     * @return true if both values are equal, false otherwise.
     */
    boolean equals(final iSetting2$TiSetting2Value tiSetting2Value);
}
