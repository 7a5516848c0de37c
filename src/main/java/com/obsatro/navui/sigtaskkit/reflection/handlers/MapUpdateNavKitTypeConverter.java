/*
 * Converts between a set of automatic-update connection settings and an int bit mask with one bit
 * per setting: WIFI 0x01, MOBILE 0x02, MOBILE_ROAMING 0x04 and TETHERED 0x08. The value 0xffff
 * stands for every setting, so toFlags and fromFlags must keep the same bit meanings, and a change
 * to one needs the same change to the other.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;


import java.util.EnumSet;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

/**
 * Converts automatic update configuration settings to and from integer flags.
 */
final class MapUpdateNavKitTypeConverter {

    /**
     * @throws AssertionError always: non-instantiable class
     */
    private MapUpdateNavKitTypeConverter() {
        // Throwing here makes even reflective construction fail, so the class is used only through
        // its static methods.
        throw new AssertionError("");
    }

    /**
     * Converts the configuration settings to flags.
     *
     * @param configurationSettings The settings to be converted.
     * @return The converted flags.
     */
    static int toFlags(final EnumSet<MapManagementTask.AutomaticUpdateConfigurationSetting> configurationSettings) {
        int flags = 0;
        // A set holding every enum constant maps to 0xffff instead of the OR of the single bits,
        // so such a set never yields 0x0f. An empty set falls through to the else branch and gives
        // 0.
        if (configurationSettings.containsAll(EnumSet.allOf(MapManagementTask.AutomaticUpdateConfigurationSetting.class))) {
            flags = 0xffff;
        } else {
            if (configurationSettings.contains(MapManagementTask.AutomaticUpdateConfigurationSetting.WIFI)) {
                flags |= 0x01;
            }
            if (configurationSettings.contains(MapManagementTask.AutomaticUpdateConfigurationSetting.MOBILE)) {
                flags |= 0x02;
            }
            if (configurationSettings.contains(MapManagementTask.AutomaticUpdateConfigurationSetting.MOBILE_ROAMING)) {
                flags |= 0x04;
            }
            if (configurationSettings.contains(MapManagementTask.AutomaticUpdateConfigurationSetting.TETHERED)) {
                flags |= 0x08;
            }
        }
        return flags;
    }

    /**
     * Converts flags to configuration settings.
     *
     * @param flags The flags to be converted.
     * @return The converted settings.
     */
    static EnumSet<MapManagementTask.AutomaticUpdateConfigurationSetting> fromFlags(final int flags) {
        final EnumSet<MapManagementTask.AutomaticUpdateConfigurationSetting> configurationSettings;
        // Only the exact value 0xffff means all settings. Other values are decoded bit by bit, so
        // 0x05 yields WIFI and MOBILE_ROAMING, and bits above 0x08 are ignored.
        if (flags == 0xffff) {
            configurationSettings = EnumSet.allOf(MapManagementTask.AutomaticUpdateConfigurationSetting.class);
        } else {
            // noneOf returns a mutable empty set, so the adds below work, and flags of 0 return an
            // empty set.
            configurationSettings = EnumSet.noneOf(MapManagementTask.AutomaticUpdateConfigurationSetting.class);
            if ((flags & 0x01) != 0) {
                configurationSettings.add(MapManagementTask.AutomaticUpdateConfigurationSetting.WIFI);
            }
            if ((flags & 0x02) != 0) {
                configurationSettings.add(MapManagementTask.AutomaticUpdateConfigurationSetting.MOBILE);
            }
            if ((flags & 0x04) != 0) {
                configurationSettings.add(MapManagementTask.AutomaticUpdateConfigurationSetting.MOBILE_ROAMING);
            }
            if ((flags & 0x08) != 0) {
                configurationSettings.add(MapManagementTask.AutomaticUpdateConfigurationSetting.TETHERED);
            }
        }
        return configurationSettings;
    }

}
