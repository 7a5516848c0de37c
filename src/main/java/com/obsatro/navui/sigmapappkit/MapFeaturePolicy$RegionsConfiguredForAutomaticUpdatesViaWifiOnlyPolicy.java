/*
 * Reports whether automatic region updates are limited to Wi-Fi, exposing this only through the
 * enabled state kept by MapFeaturePolicy.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;

final class MapFeaturePolicy$RegionsConfiguredForAutomaticUpdatesViaWifiOnlyPolicy implements
        MapFeaturePolicy$OperationPolicy {
    final MapFeaturePolicy policy;

    MapFeaturePolicy$RegionsConfiguredForAutomaticUpdatesViaWifiOnlyPolicy(MapFeaturePolicy policy) {
        this.policy = policy;
    }

    @Override
    public final MapFeaturePolicy$MapOperation operation() {
        return MapFeaturePolicy$MapOperation.REGIONS_CONFIGURED_FOR_AUTOMATIC_UPDATES_VIA_WIFI_ONLY;
    }

    @Override
    public final boolean isOperationVisible() {
        // Always false, so only the enabled state can change and trigger listener notifications
        // for this operation.
        return false;
    }

    @Override
    public final boolean isOperationEnabled() {
        // True only for the exact set {WIFI}; {ALL} or {NONE} give false.
        return (policy.requiredConnectionTypes.size() == 1 && policy.requiredConnectionTypes.contains(
                SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.WIFI));
    }
}
