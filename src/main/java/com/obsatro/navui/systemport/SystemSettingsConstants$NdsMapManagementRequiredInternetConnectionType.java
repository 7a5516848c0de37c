package com.obsatro.navui.systemport;

/**
 * The internet connections over which maps are managed. The setting stores a hexadecimal mask
 * of the bits.
 */
public enum SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType {
    NONE(0x00),
    WIFI(0x01),
    ALL(0xFF);

    private final int bitmask;

    private SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType(final int bitmask) {
        this.bitmask = bitmask;
    }

    public int bitmask() {
        return bitmask;
    }
}
