/*
 * Decides whether the operation for configuring regions for automatic updates is shown and usable.
 * It reads the automatic-updates setting and the required connection types cached on the shared
 * MapFeaturePolicy, which polls it on every state refresh.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;

final class MapFeaturePolicy$ConfigureRegionsForAutomaticUpdatesPolicy implements
        MapFeaturePolicy$OperationPolicy {
    final MapFeaturePolicy policy;

    MapFeaturePolicy$ConfigureRegionsForAutomaticUpdatesPolicy(MapFeaturePolicy policy) {
        this.policy = policy;
    }

    @Override
    public final MapFeaturePolicy$MapOperation operation() {
        return MapFeaturePolicy$MapOperation.CONFIGURE_REGIONS_FOR_AUTOMATIC_UPDATES;
    }

    @Override
    public final boolean isOperationVisible() {
        // A connection setting that parses to {NONE} hides the operation even when automatic
        // updates are switched on.
        return policy.automaticUpdatesEnabled && !policy.requiredConnectionTypes.contains(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.NONE);
    }

    @Override
    public final boolean isOperationEnabled() {
        return isOperationVisible();
    }
}
