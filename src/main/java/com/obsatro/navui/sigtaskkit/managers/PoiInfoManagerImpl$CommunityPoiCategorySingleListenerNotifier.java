/*
 * Final stage of the one-off enquiry made when a listener is added. It gives that listener alone a
 * read-only view of the filtered categories, then passes the list on unchanged.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;

import java.util.Collections;
import java.util.List;

/**
 * Notify the single listener.
 */
final class PoiInfoManagerImpl$CommunityPoiCategorySingleListenerNotifier
        extends PoiInfoManagerImpl$CommunityPoiCallbackChainStage {
    /**
     * Held directly rather than looked up in the manager's set, so it is called even if it was
     * removed after the chain started.
     */
    private final PoiInfoManager$CommunityPoiCategoriesAvailableListener listener;

    @Override
    protected final boolean shouldProceed(Object parameter) {
        return (Boolean) parameter;
    }

    PoiInfoManagerImpl$CommunityPoiCategorySingleListenerNotifier(PoiInfoManager$CommunityPoiCategoriesAvailableListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void run() {
        // A read-only view keeps the listener from changing the list that proceed hands on below.
        final List<PoiCategoryInternals$CommunityPoiInfo> communityPoiCategories =
                Collections.unmodifiableList(getValue());

        listener.onNewCommunityPoiCategoriesAvailable(communityPoiCategories);

        proceed(getValue(), true);
    }

    @Override
    protected final void cancel() {
    }
}
