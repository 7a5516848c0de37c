/*
 * Controls the remove-regions operation from the region management setting, the local-map flag and
 * the required connection types held by MapFeaturePolicy.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;

final class MapFeaturePolicy$MapDeletionPolicy implements MapFeaturePolicy$OperationPolicy {
    final MapFeaturePolicy policy;

    MapFeaturePolicy$MapDeletionPolicy(MapFeaturePolicy policy) {
        this.policy = policy;
    }

    @Override
    public final MapFeaturePolicy$MapOperation operation() {
        return MapFeaturePolicy$MapOperation.REMOVE_MAP_REGIONS;
    }

    @Override
    public final boolean isOperationVisible() {
        return policy.regionManagementEnabled;
    }

    @Override
    public final boolean isOperationEnabled() {
        // Unlike adding, no live network state is checked here. Only a {NONE} requirement on a
        // non-local map disables it.
        return policy.regionManagementEnabled && (policy.ndsMapLocal || !policy.requiredConnectionTypes.contains(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.NONE));
    }
}
