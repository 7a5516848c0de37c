/*
 * Final stage that hands the catalog results from the preceding stage to a
 * MapUpdateInfoQueryCallback.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$MapUpdateInfoQueryCallback;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;

final class MapUpdateHandler$FetchedUpdatesQueryNotifier extends CallbackChainStage {

    MapUpdateHandler$FetchedUpdatesQueryNotifier(final MapUpdateInternals$MapUpdateInfoQueryCallback queryCallback) {
        super();
        this.queryCallback = queryCallback;
    }

    @Override
    protected final boolean shouldProceed(final Object value) {
        return true;
    }

    @Override
    protected final void run() {
        // The previous stage must have proceeded with a CatalogQueryResults value, or this cast
        // throws ClassCastException; the extra updates are not passed on.
        final MapUpdateHandler$CatalogQueryResults results = (MapUpdateHandler$CatalogQueryResults) getValue();
        this.queryCallback.onResult(results.getUpdates(), results.getError());

    }

    @Override
    protected final void cancel() {
    }

    private final MapUpdateInternals$MapUpdateInfoQueryCallback queryCallback;
}
