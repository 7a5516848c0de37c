/*
 * First stage of every community POI chain. It asks the POI category internals for the installed
 * categories, passing itself as the callback, and hands the delivered list to the next stage. Any
 * value the stage received is ignored, and each run makes a fresh request.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfoCallback;

import java.util.List;

/**
 * Fetch the currently installed Community POI categories.
 */
class PoiInfoManagerImpl$InstalledCommunityPoiCategoryFetcher extends PoiInfoManagerImpl$CommunityPoiCallbackChainStage
        implements PoiCategoryInternals$CommunityPoiInfoCallback {
    final PoiInfoManagerImpl manager;

    PoiInfoManagerImpl$InstalledCommunityPoiCategoryFetcher(PoiInfoManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    protected final boolean shouldProceed(Object parameter) {
        return (Boolean) parameter;
    }

    @Override
    public void onCommunityPois(List<PoiCategoryInternals$CommunityPoiInfo> communityPois) {
        // The delivered list goes on unchanged with true, which the next stage's shouldProceed
        // accepts.
        proceed(communityPois, true);
    }

    @Override
    public void onCommunityPoisError(int error) {
    }

    @Override
    protected void run() {
        // The chain moves on only when the internals call back into onCommunityPois.
        manager.poiCategoryInternals.getCommunityPoiCategories(this);
    }

    @Override
    protected void cancel() {
    }
}
