/*
 * Second stage of the installed-regions chain. run reads the product map from the previous stage
 * and sends one update region query covering all those products. onUpdateRegions proceeds with the
 * returned regions, while onUpdateRegionSets, required by the listener interface, is ignored.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MapInfoListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapProduct;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

class MapInfoHandler$UpdateRegionsChainStage extends CallbackChainStage implements MapInfoInternals$MapInfoListener {

    final MapInfoHandler handler;

    MapInfoHandler$UpdateRegionsChainStage(final MapInfoHandler handler) {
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
                    // Expects the Map of product id to product left by
                    // ProductListFilterChainStage; only its values are used.
                    final Collection<SigMapProduct> products = ((Map<Integer, SigMapProduct>) getValue()).values();
                    final MapInfoHandler$MapInfoQuery query = new MapInfoHandler$UpdateRegionsQuery(handler, nextReqId, products, this);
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
    public void onUpdateRegions(List<SigMapRegion> regions) {
        // The list is empty when the query failed, and it is still passed on with true.
        proceed(regions, true);
    }

    @Override
    public void onUpdateRegionSets(List<SigMapRegionSet> regionSets) {
        // do nothing
    }
}
