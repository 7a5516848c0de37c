/*
 * Gates the incremental update and map management screens on a pub/sub flag that MapFeaturePolicy
 * listens to, so the value is re-read on every refresh.
 */
package com.obsatro.navui.sigmapappkit;

final class MapFeaturePolicy$IncrementalUpdateAndMapManagementScreensAllowed implements MapFeaturePolicy$OperationPolicy {
    final MapFeaturePolicy policy;

    MapFeaturePolicy$IncrementalUpdateAndMapManagementScreensAllowed(MapFeaturePolicy policy) {
        this.policy = policy;
    }

    @Override
    public final MapFeaturePolicy$MapOperation operation() {
        return MapFeaturePolicy$MapOperation.DISPLAY_INCREMENTAL_UPDATE_AND_MAP_MANAGEMENT_SCREENS;
    }

    @Override
    public final boolean isOperationVisible() {
        // Defaults to true when the flag has no value, so the screens show unless the flag is set
        // to false.
        return policy.pubSubManager.getBoolean("com.obsatro.navui.pubsub.nds_map_management_allowed", true);
    }

    @Override
    public final boolean isOperationEnabled() {
        return isOperationVisible();
    }
}
