package com.obsatro.navui.sigtaskkit.settings;

import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;

/**
 * <h3>Enum for mapping setting keys to navigation SDK defined keys.</h3>
 */
public enum NavSettingKey {

    DAY_NIGHT_MODE(264L, NavSettingKey$DayNightMode.class),
    DATAUSAGE_CONSENT(251L, NavSettingKey$DataUsageConsent.class),
    LOCALE(200L, NavSettingKey$NavLocale.class),
    LANGUAGE(266L, NavSettingKey$NavLocale.class),
    LIVE_SERVICE_ENABLED(249L, NavSettingKey$LiveServiceEnabled.class),
    DECIDE_BY_STEERING(270L, NavSettingKey$DecideBySteering.class),
    HOME_COUNTRY(265L, NavSettingKey$HomeCountrySetting.class)
    ;

    private final long navKitKey;

    private final Class<? extends NavSettingKey$NavSettingValue> valueType;

    private final NavSettingKey$NavSettingValue[] settingValues;

    private NavSettingKey(long navKitKey, Class<? extends NavSettingKey$NavSettingValue> valueType) {
        this.navKitKey = navKitKey;
        this.valueType = valueType;
        this.settingValues = valueType.getEnumConstants();
    }

    /**
     * The setting key as defined by the navigation SDK
     * @return setting key value
     */
    public final long getNavKitSettingKey() {
        return navKitKey;
    }

    /**
     * Type of {@link NavSettingKey$NavSettingValue}
     * @return class type
     */
    public final Class<? extends NavSettingKey$NavSettingValue> getValueType() {
        return valueType;
    }

    /**
     * Returns the NavSettingValue enum that matches the provided iSetting2Value
     * @param iSetting2Value value which is equal to an existing NavSettingValue value
     * @return enum value of type {@link NavSettingKey$NavSettingValue}
     */
    public final NavSettingKey$NavSettingValue getNavSettingValue(final iSetting2$TiSetting2Value iSetting2Value) {
        for (final NavSettingKey$NavSettingValue val : settingValues) {
            if (val.equals(iSetting2Value)) {
                return val;
            }
        }
        throw new IllegalStateException("woo - not found value mapping" +
                                                        " for value: " +
                                                        SettingsUtil.getPrintableValue(
                                                                iSetting2Value) + " , key:" +
                                                        this.name());
    }

    /**
     * Find the {@link NavSettingKey} for a navigation SDK setting key
     * @param navKitKey value which matches {@link NavSettingKey#getNavKitSettingKey()}
     * @return enum value of type {@link NavSettingKey} or null if there is no match
     */
    public static NavSettingKey getSettingKey(long navKitKey) {
        for (final NavSettingKey key : NavSettingKey.values()) {
            if (key.getNavKitSettingKey() == navKitKey) {
                return key;
            }
        }

        return null;
    }
}
