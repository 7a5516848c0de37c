/*
 * First stage of the update-region and region-set chains. run sends a products query that reports
 * back to this stage. onMapProducts keeps only products with the lowest type mask bit set and
 * proceeds with them keyed by product id, and the following stages read that map's values to build
 * their product filters.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MapProductsListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapProduct;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MapInfoHandler$ProductListFilterChainStage extends CallbackChainStage implements MapInfoInternals$MapProductsListener {
    final MapInfoHandler handler;

    MapInfoHandler$ProductListFilterChainStage(final MapInfoHandler handler) {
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
                    final MapInfoHandler$MapInfoQuery query = new MapInfoHandler$ProductsQuery(handler, nextReqId, this);
                    // Registered before sending so Result can route the reply to this query.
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
    }

    @Override
    public void onMapProducts(List<SigMapProduct> products) {
        // Keyed by product id, so a repeated id keeps only the last product read with it.
        final Map<Integer, SigMapProduct> productMap = new HashMap<>(products.size());
        for (SigMapProduct product : products) {
            if (Log.infoEnabled) {
                new StringBuilder("ProductListFilterChainStage onMapProduct product: ").append(product.productId)
                        .append(" name: ").append(product.productName).append(" mask: 0x")
                        .append(Integer.toHexString(product.productTypeMask));
            }
            // Keep only products whose type mask has the lowest bit set.
            if ((product.productTypeMask & 1L) != 0L) {
                productMap.put(product.productId, product);
            }
        }
        // Proceeds even with an empty map, as happens when the products query fails.
        proceed(productMap, true);
    }
}
