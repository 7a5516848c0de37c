/*
 * Decides when to warn that Wi-Fi specifically is needed, polled by the shared MapFeaturePolicy
 * after setting or Wi-Fi model changes.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;
import com.obsatro.navui.systemport.SystemWifiObservable$Attributes;
import com.obsatro.navui.systemport.SystemWifiObservable$WifiState;

final class MapFeaturePolicy$DisplayWifiConnectionWarningPolicy implements MapFeaturePolicy$OperationPolicy {
    final MapFeaturePolicy policy;

    MapFeaturePolicy$DisplayWifiConnectionWarningPolicy(MapFeaturePolicy policy) {
        this.policy = policy;
    }

    @Override
    public final MapFeaturePolicy$MapOperation operation() {
        return MapFeaturePolicy$MapOperation.DISPLAY_WIFI_CONNECTION_WARNING;
    }

    @Override
    public final boolean isOperationVisible() {
        // True only when the required connection set is exactly {WIFI} and Wi-Fi is not active. A
        // set holding WIFI plus any other type gives false, which leaves that case to the general
        // internet warning, whose condition excludes exactly this set.
        return (
                (policy.requiredConnectionTypes.size() == 1 && policy.requiredConnectionTypes.contains(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.WIFI)) &&
                (policy.wifiObservable.getModel().getEnum(SystemWifiObservable$Attributes.WIFI_STATUS) !=
                SystemWifiObservable$WifiState.ACTIVE));
    }

    @Override
    public final boolean isOperationEnabled() {
        return isOperationVisible();
    }
}
