/*
 * Asks for the update region sets of the given products and builds one set per row with no member
 * regions yet; the listener gets the collected sets on completion or an empty list on failure.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapProduct;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes$TiCommonAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class MapInfoHandler$UpdateRegionSetsQuery extends MapInfoHandler$MapInfoQuery {

    private final List<SigMapRegionSet> regionSets = new ArrayList<>();
    private final MapInfoHandler$UpdateRegionSetListListener listener;

    public MapInfoHandler$UpdateRegionSetsQuery(final MapInfoHandler handler, final long requestId, final Collection<SigMapProduct> products,
            final MapInfoHandler$UpdateRegionSetListListener listener) {
        // query type 2: update region sets
        super(handler, requestId, (short) 2, MapInfoHandler$MAP_INFO_UPDATE_REGION_SETS_QUERY.getQuery());
        this.listener = listener;
        // With no products the where clause stays empty, so the query carries no product
        // condition.
        if (!products.isEmpty()) {
            this.setWhereClause(MapInfoHandler.buildProductIdFilter(products,
                    MapInfoHandler$MAP_INFO_UPDATE_REGION_SETS_QUERY.PRODUCT_ID.getName()));
        }
    }

    @Override
    final void processRow(final iCommonAttributeTypes$TiCommonAttribute[] row) {
        // Region ids are filled in later by the contents queries, one per set.
        final SigMapRegionSet regionSet = MapInfoHandler.buildEmptyMapRegionSetFromRow(row);
        regionSets.add(regionSet);
    }

    @Override
    final void notifyComplete() {
        listener.onUpdateRegionSets(regionSets);
    }

    @Override
    final void notifyFailure() {
        // Collections.emptyList is immutable, so a listener must not add to the list it gets on
        // failure.
        listener.onUpdateRegionSets(Collections.<SigMapRegionSet> emptyList());
    }
}
