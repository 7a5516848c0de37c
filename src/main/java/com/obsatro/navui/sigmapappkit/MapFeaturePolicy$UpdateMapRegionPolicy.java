/*
 * Decides whether a map region update can be offered, combining the local-map flag, the required
 * connection types and the live network and Wi-Fi models held by MapFeaturePolicy.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.systemport.SystemNetworkObservable$Attributes;
import com.obsatro.navui.systemport.SystemNetworkObservable;
import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;
import com.obsatro.navui.systemport.SystemWifiObservable$Attributes;
import com.obsatro.navui.systemport.SystemWifiObservable$WifiState;

final class MapFeaturePolicy$UpdateMapRegionPolicy implements MapFeaturePolicy$OperationPolicy {
    final MapFeaturePolicy policy;

    MapFeaturePolicy$UpdateMapRegionPolicy(MapFeaturePolicy policy) {
        this.policy = policy;
    }

    @Override
    public final MapFeaturePolicy$MapOperation operation() {
        return MapFeaturePolicy$MapOperation.UPDATE_MAP_REGION;
    }

    @Override
    public final boolean isOperationVisible() {
        // Uses the same three paths as enabling region addition, but without the region management
        // setting. A local map always passes, a set containing ALL needs the network connected,
        // and any set without NONE passes when Wi-Fi is active. For example, {NONE} on a non-local
        // map is false whatever the connections.
        return (policy.ndsMapLocal) ||
                ((policy.requiredConnectionTypes.contains(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.ALL)) &&
                        (policy.networkObservable.getModel().getEnum(SystemNetworkObservable$Attributes.NETWORK_CONNECTION_STATUS)
                                == SystemNetworkObservable.NetworkConnectionStatus.CONNECTED)) ||
                ((!policy.requiredConnectionTypes.contains(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.NONE)) &&
           (policy.wifiObservable.getModel().getEnum(SystemWifiObservable$Attributes.WIFI_STATUS) == SystemWifiObservable$WifiState.ACTIVE));
    }

    @Override
    public final boolean isOperationEnabled() {
        return isOperationVisible();
    }
}
