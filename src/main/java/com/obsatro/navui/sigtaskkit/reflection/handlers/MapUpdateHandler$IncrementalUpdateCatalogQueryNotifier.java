/*
 * Chain stage that ignores the value passed to it and only tells the list listener that retrieval
 * has finished. It therefore fires as soon as the stage before it proceeds, whatever that stage
 * produced. Its shouldProceed and cancel hooks carry no logic of their own.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$MapUpdateListListener;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;

/**
 * Helper stage that notifies a MapUpdateListListener
 * that the map update list retrieval has finished.
 */
final class MapUpdateHandler$IncrementalUpdateCatalogQueryNotifier extends CallbackChainStage {

    MapUpdateHandler$IncrementalUpdateCatalogQueryNotifier(
            final MapUpdateInternals$MapUpdateListListener updateListListener) {
        super();
        this.listener = updateListListener;
    }

    @Override
    protected final boolean shouldProceed(final Object value) {
        return true;
    }

    @Override
    protected final void run() {
        this.listener.onMapUpdateListRetrievalFinished();

    }

    @Override
    protected final void cancel() {
    }

    private final MapUpdateInternals$MapUpdateListListener listener;
}
