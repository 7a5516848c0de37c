/*
 * Second stage of the region-set chain: run reads the product map from the previous stage and
 * sends one query for the region sets of all those products, and onUpdateRegionSets proceeds with
 * whatever list the query reports.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapProduct;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

class MapInfoHandler$UpdateRegionSetsChainStage extends CallbackChainStage implements MapInfoHandler$UpdateRegionSetListListener {

    final MapInfoHandler handler;

    MapInfoHandler$UpdateRegionSetsChainStage(final MapInfoHandler handler) {
        this.handler = handler;
    }

    @Override
    protected final boolean shouldProceed(final Object value) {
        return (Boolean) value;
    }

    @Override
    protected void run() {
        try {
            synchronized (handler.lock) {
                if (handler.hasPeer()) {
                    final int nextReqId = (int) handler.getNewRequestId();
                    // The previous stage must leave a Map of product id to product, as
                    // ProductListFilterChainStage does; any other value type fails this cast.
                    final Collection<SigMapProduct> products = ((Map<Integer, SigMapProduct>) getValue()).values();
                    final MapInfoHandler$MapInfoQuery query = new MapInfoHandler$UpdateRegionSetsQuery(handler, nextReqId, products, this);
                    handler.queries.put(nextReqId, query);
                    query.execute(handler.peer);
                }
            }
        } catch ( final ReflectionException e ) {
            throw new TaskException(e);
        }
    }

    @Override
    protected void cancel() {
        ;
    }

    @Override
    public void onUpdateRegionSets(List<SigMapRegionSet> regionSets) {
        // The flag is true even for an empty list, which is what a failed query reports.
        proceed(regionSets, true);
    }
}
