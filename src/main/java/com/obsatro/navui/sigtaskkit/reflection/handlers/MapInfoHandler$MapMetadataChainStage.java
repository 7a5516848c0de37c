/*
 * Second stage of the metadata chain: run sends one metadata query per product from the previous
 * stage, each reporting back through mapAreas, and the stage collects every reply into one list. A
 * pending counter set to the product count decides when the last reply has arrived, and then the
 * combined areas go to the next stage.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager$MapAreaCallback;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapProduct;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class MapInfoHandler$MapMetadataChainStage extends CallbackChainStage implements MapSelectionManager$MapAreaCallback {
    final MapInfoHandler handler;
    private final AtomicInteger pendingCount = new AtomicInteger();
    private final List<MapArea> areas = new ArrayList<MapArea>();

    MapInfoHandler$MapMetadataChainStage(final MapInfoHandler handler) {
        this.handler = handler;
    }

    @Override
    protected final boolean shouldProceed(final Object value) {
        return (Boolean) value;
    }

    @Override
    protected final void run() {
        try {
            final List<SigMapProduct> products = (List<SigMapProduct>) getValue();
            // Set before any query is sent, so an early reply cannot bring it to zero too soon;
            // with an empty list no query goes out and mapAreas is not reached from here.
            pendingCount.set(products.size());
            synchronized (handler.lock) {
                if (handler.hasPeer()) {
                    for (SigMapProduct product : products) {
                        if (Log.verboseEnabled) {
                            new StringBuilder("id: ").append(product.productId).append(" name: ").append(product.productName);
                        }
                        final int nextReqId = (int) handler.getNewRequestId();
                        final MapInfoHandler$MapInfoQuery query = new MapInfoHandler$MapMetadataQuery(handler, nextReqId, product.productId, this);
                        handler.queries.put(nextReqId, query);
                        query.execute(handler.peer);

                    }
                }
            }
        } catch ( final ReflectionException e ) {
            throw new TaskException(e);
        }
    }

    @Override
    protected final void cancel() {
    }

    @Override
    public final void mapAreas(List<MapArea> result) {
        // collect the areas of every product and proceed once all queries have answered
        areas.addAll(result);
        // With three products the third reply takes the count from 1 to 0; a failed metadata query
        // also reports here, so it still counts.
        if (pendingCount.decrementAndGet() == 0) {
            // The flag passed with the areas is false when no product yielded any area.
            proceed(areas, !ComparisonUtil.collectionIsEmpty(areas));
        }
    }
}
