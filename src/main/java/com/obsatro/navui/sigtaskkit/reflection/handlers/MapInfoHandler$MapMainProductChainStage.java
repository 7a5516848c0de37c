/*
 * First stage of the metadata chain. run asks the peer for all products with a ProductsQuery that
 * reports back to this stage. onMapProducts filters the reply by the requested purpose and
 * proceeds with the kept products. The lock is held while the request id is taken and the query is
 * registered and sent, and a reflection failure surfaces as a TaskException.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MapProductsListener;
import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MetadataPurpose;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapProduct;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionException;

import java.util.ArrayList;
import java.util.List;

final class MapInfoHandler$MapMainProductChainStage extends CallbackChainStage implements MapInfoInternals$MapProductsListener {
    final MapInfoHandler handler;
    private final MapInfoInternals$MetadataPurpose purpose;

    MapInfoHandler$MapMainProductChainStage(final MapInfoHandler handler, final MapInfoInternals$MetadataPurpose purpose) {
        this.handler = handler;
        this.purpose = purpose;
    }

    @Override
    protected final boolean shouldProceed(final Object value) {
        return (Boolean) value;
    }

    @Override
    protected final void run() {
        try {
            synchronized (handler.lock) {
                if (handler.hasPeer()) {
                    final int nextReqId = (int) handler.getNewRequestId();
                    final MapInfoHandler$MapInfoQuery query = new MapInfoHandler$ProductsQuery(handler, nextReqId, this);
                    // Registering before sending lets Result find the query for any reply to this
                    // id.
                    handler.queries.put(nextReqId, query);
                    query.execute(handler.peer);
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
    public final void onMapProducts(final List<SigMapProduct> products) {
        // ProductsQuery reports an empty list on failure, so this still runs and proceeds with an
        // empty list.
        final List<SigMapProduct> filteredProducts = new ArrayList<>();
        for (SigMapProduct p : products) {
            final boolean keepProduct;
            switch(purpose) {
                case SEARCH:
                    // keep products with either of the two lowest type mask bits set
                    keepProduct = ((p.productTypeMask & 3L) != 0L);
                    break;
                case ALL:
                    keepProduct = true;
                    break;
                default:
                    // Any purpose other than SEARCH or ALL fails here instead of falling back to
                    // some filter.
                    throw new IllegalStateException("Unknown MetadataPurpose " + purpose);
            }
            if (keepProduct) {
                filteredProducts.add(p);
            }
        }
        proceed(filteredProducts, true);
    }
}
