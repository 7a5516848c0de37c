/*
 * Final stage of the chain built by getCommunityPoiCategories. It delivers a read-only view of the
 * category list to the caller's callback, then passes the original list on with true.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfoCallback;

import java.util.Collections;
import java.util.List;

final class PoiInfoManagerImpl$CommunityPoiInfoCallbackNotifier
        extends PoiInfoManagerImpl$CommunityPoiCallbackChainStage {
    private final PoiCategoryInternals$CommunityPoiInfoCallback callback;

    @Override
    protected final boolean shouldProceed(Object parameter) {
        return (Boolean) parameter;
    }

    PoiInfoManagerImpl$CommunityPoiInfoCallbackNotifier(PoiCategoryInternals$CommunityPoiInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void run() {
        // The callback sees an unmodifiable view, so it cannot change the list that proceed passes
        // on after it returns.
        final List<PoiCategoryInternals$CommunityPoiInfo> poiCategories =
                Collections.unmodifiableList(getValue());

        callback.onCommunityPois(poiCategories);

        proceed(getValue(), true);
    }

    @Override
    protected final void cancel() {
    }
}
