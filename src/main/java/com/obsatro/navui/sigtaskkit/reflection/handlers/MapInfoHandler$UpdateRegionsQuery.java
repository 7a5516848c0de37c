/*
 * Asks for distinct update regions of the given products and builds a SigMapRegion per row; the
 * listener gets the collected list on completion and a fresh empty list on failure.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MapInfoListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapProduct;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes$TiCommonAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class MapInfoHandler$UpdateRegionsQuery extends MapInfoHandler$MapInfoQuery {

    private final List<SigMapRegion> regions = new ArrayList<>();
    private final MapInfoInternals$MapInfoListener listener;

    public MapInfoHandler$UpdateRegionsQuery(final MapInfoHandler handler, final long requestId, final Collection<SigMapProduct> products,
            final MapInfoInternals$MapInfoListener listener) {
        // query type 3: update regions
        super(handler, requestId, (short) 3, MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY.getQuery());
        this.listener = listener;
        // Skipping the filter for no products leaves the where clause empty, so no product
        // condition is sent.
        if (!products.isEmpty()) {
            this.setWhereClause(MapInfoHandler.buildProductIdFilter(products,
                    MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY.PRODUCT_ID.getName()));
        }
    }

    @Override
    final void notifyComplete() {
        listener.onUpdateRegions(regions);
    }

    @Override
    final void notifyFailure() {
        // A fresh list, so rows already parsed before the error are not reported.
        listener.onUpdateRegions(new ArrayList<SigMapRegion>());
    }

    @Override
    final void processRow(final iCommonAttributeTypes$TiCommonAttribute[] row) {
        // Builds from columns in MAP_INFO_UPDATE_REGION_QUERY order; a nil cell gives 0 or an
        // empty name.
        final SigMapRegion region = MapInfoHandler.buildMapInfoFromRow(row);
        regions.add(region);
    }
}
