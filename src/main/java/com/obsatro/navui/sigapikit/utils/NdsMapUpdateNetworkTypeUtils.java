package com.obsatro.navui.sigapikit.utils;

import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;

import java.util.EnumSet;

/**
 * Converts between the SDK's map update network types, names separated by commas, and the
 * setting of the connection types maps are managed over. The SDK names are the names of the
 * setting's connection types: NONE, WIFI and ALL.
 */
public final class NdsMapUpdateNetworkTypeUtils {

    private NdsMapUpdateNetworkTypeUtils() {
    }

    /**
     * @return the SDK names of the connection types, separated by commas.
     */
    public static String getSDKConnectionTypes(final EnumSet<SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType> connectionTypes) {
        final StringBuilder builder = new StringBuilder();
        for (final SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType connectionType : connectionTypes) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(connectionType.name());
        }
        return builder.toString();
    }

    /**
     * @return false for no network type, or for NONE or ALL together with another type.
     */
    public static boolean isSetOfNetworksValid(final String[] networkTypes) {
        if (networkTypes.length == 0 || (networkTypes.length == 1 && networkTypes[0].isEmpty())) {
            return false;
        }
        if (networkTypes.length > 1) {
            for (final String networkType : networkTypes) {
                if (SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.NONE.name().equals(networkType.trim())
                        || SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.ALL.name().equals(networkType.trim())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @return the setting's value for the network types: the hexadecimal mask of their bits.
     * @throws IllegalArgumentException for a name that is no network type.
     */
    public static String getNavAppNetworkTypeString(final String[] networkTypes) {
        int bitmask = 0;
        for (final String networkType : networkTypes) {
            bitmask |= SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.valueOf(networkType.trim()).bitmask();
        }
        return Integer.toHexString(bitmask);
    }
}
