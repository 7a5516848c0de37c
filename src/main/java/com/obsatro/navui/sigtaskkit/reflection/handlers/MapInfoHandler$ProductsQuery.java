/*
 * Requests every product column with no where clause and builds one SigMapProduct per row. On
 * completion the collected list goes to the listener, and on failure an empty list does, so
 * onMapProducts is called in both cases.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MapProductsListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapProduct;
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes$TiCommonAttribute;

import java.util.ArrayList;
import java.util.List;

final class MapInfoHandler$ProductsQuery extends MapInfoHandler$MapInfoQuery {
    private final List<SigMapProduct> products = new ArrayList<>();
    private final MapInfoInternals$MapProductsListener listener;

    MapInfoHandler$ProductsQuery(final MapInfoHandler handler, final long requestId,
            final MapInfoInternals$MapProductsListener listener) {
        // query type 1: products
        super(handler, requestId, (short) 1, MapInfoHandler$MAP_INFO_PRODUCTS_QUERY.getQuery());
        this.listener = listener;
    }

    @Override
    final void processRow(final iCommonAttributeTypes$TiCommonAttribute[] row) {
        // Parsing errors surface as exceptions from buildMapProductFromRow rather than as a
        // failure callback.
        final SigMapProduct product = MapInfoHandler.buildMapProductFromRow(row);
        products.add(product);
    }

    @Override
    final void notifyComplete() {
        listener.onMapProducts(products);
    }

    @Override
    final void notifyFailure() {
        // A fresh empty list, so the listener never sees rows collected before the failure.
        listener.onMapProducts(new ArrayList<SigMapProduct>());
    }
}
