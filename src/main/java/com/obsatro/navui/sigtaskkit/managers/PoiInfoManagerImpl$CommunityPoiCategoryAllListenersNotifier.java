/*
 * Final stage of the chain fed by category-change notifications. It hands the list from the
 * previous stage to each registered listener, then passes the same list on.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;

import java.util.Collections;
import java.util.List;

/**
 * Notify all listeners if they're still registered.
 */
final class PoiInfoManagerImpl$CommunityPoiCategoryAllListenersNotifier
        extends PoiInfoManagerImpl$CommunityPoiCallbackChainStage {
    final PoiInfoManagerImpl manager;

    PoiInfoManagerImpl$CommunityPoiCategoryAllListenersNotifier(PoiInfoManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    protected final boolean shouldProceed(Object parameter) {
        return (Boolean) parameter;
    }

    @Override
    protected final void run() {
        // Listeners get a read-only view, so none of them can alter the list that is passed on
        // afterwards.
        final List<PoiCategoryInternals$CommunityPoiInfo> communityPoiCategories =
                Collections.unmodifiableList(getValue());

        // listeners is a CopyOnWriteArraySet, so adding or removing a listener during this loop
        // does not disturb the iteration.
        for (PoiInfoManager$CommunityPoiCategoriesAvailableListener listener : manager.listeners) {
            listener.onNewCommunityPoiCategoriesAvailable(communityPoiCategories);
        }

        // The same list goes on with true, which shouldProceed here turns straight into its
        // answer.
        proceed(getValue(), true);
    }

    @Override
    protected final void cancel() {
    }
}
