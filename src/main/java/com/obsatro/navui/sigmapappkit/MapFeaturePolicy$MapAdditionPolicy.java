/*
 * Controls the add-regions operation. The region management setting alone decides visibility,
 * while enabling also needs a local map or a usable connection, read through the shared
 * MapFeaturePolicy.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.systemport.SystemNetworkObservable$Attributes;
import com.obsatro.navui.systemport.SystemNetworkObservable;
import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;
import com.obsatro.navui.systemport.SystemWifiObservable$Attributes;
import com.obsatro.navui.systemport.SystemWifiObservable$WifiState;

final class MapFeaturePolicy$MapAdditionPolicy implements MapFeaturePolicy$OperationPolicy {
    final MapFeaturePolicy policy;

    MapFeaturePolicy$MapAdditionPolicy(MapFeaturePolicy policy) {
        this.policy = policy;
    }

    @Override
    public final MapFeaturePolicy$MapOperation operation() {
        return MapFeaturePolicy$MapOperation.ADD_MAP_REGIONS;
    }

    @Override
    public final boolean isOperationVisible() {
        // Visible whenever region management is on, so the item can appear disabled while no
        // connection is available.
        return policy.regionManagementEnabled;
    }

    @Override
    public final boolean isOperationEnabled() {
        // Enabled when management is on and one path holds: the map is local, or the set contains
        // ALL and the network is connected, or the set lacks NONE and Wi-Fi is active. For
        // example, {WIFI} with the network connected but Wi-Fi inactive gives false, because only
        // the Wi-Fi branch can apply.
        return (policy.regionManagementEnabled)
                && (policy.ndsMapLocal
                        || (
                            (policy.requiredConnectionTypes.contains(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.ALL)) &&
                            (policy.networkObservable.getModel().getEnum(SystemNetworkObservable$Attributes.NETWORK_CONNECTION_STATUS)
                                    == SystemNetworkObservable.NetworkConnectionStatus.CONNECTED))
                        || (!policy.requiredConnectionTypes.contains(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.NONE) &&
                             policy.wifiObservable.getModel().getEnum(SystemWifiObservable$Attributes.WIFI_STATUS) == SystemWifiObservable$WifiState.ACTIVE
                           )
                        );
    }
}
