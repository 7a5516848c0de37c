/*
 * Decides when to show a general internet connection warning. It reads cached settings and the
 * live network and Wi-Fi models through the shared MapFeaturePolicy, which calls it again after
 * each change.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.systemport.SystemNetworkObservable$Attributes;
import com.obsatro.navui.systemport.SystemNetworkObservable;
import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;
import com.obsatro.navui.systemport.SystemWifiObservable$Attributes;
import com.obsatro.navui.systemport.SystemWifiObservable$WifiState;

final class MapFeaturePolicy$DisplayInternetConnectionWarningPolicy implements MapFeaturePolicy$OperationPolicy {
    final MapFeaturePolicy policy;

    MapFeaturePolicy$DisplayInternetConnectionWarningPolicy(MapFeaturePolicy policy) {
        this.policy = policy;
    }

    @Override
    public final MapFeaturePolicy$MapOperation operation() {
        return MapFeaturePolicy$MapOperation.DISPLAY_INTERNET_CONNECTION_WARNING;
    }

    @Override
    public final boolean isOperationVisible() {
        // Shown only when four things hold: a connection is required, the map is not local, the
        // requirement is not Wi-Fi alone, and neither the network is connected nor Wi-Fi active.
        // The exact {WIFI} case is left to the Wi-Fi warning, so the two warnings never show
        // together. For example, {ALL} with no network and Wi-Fi off gives true, and turning Wi-Fi
        // on makes it false.
        return (!policy.requiredConnectionTypes.contains(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.NONE) &&
               !policy.ndsMapLocal &&
               !(policy.requiredConnectionTypes.size() == 1 && policy.requiredConnectionTypes.contains(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.WIFI)) &&
           !((policy.networkObservable.getModel().getEnum(SystemNetworkObservable$Attributes.NETWORK_CONNECTION_STATUS)
                    == SystemNetworkObservable.NetworkConnectionStatus.CONNECTED)
                || (policy.wifiObservable.getModel().getEnum(SystemWifiObservable$Attributes.WIFI_STATUS)
                    == SystemWifiObservable$WifiState.ACTIVE))) ;
    }

    @Override
    public final boolean isOperationEnabled() {
        return isOperationVisible();
    }
}
