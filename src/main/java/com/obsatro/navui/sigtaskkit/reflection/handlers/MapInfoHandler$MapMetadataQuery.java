package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager$MapAreaCallback;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes$TiCommonAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the areas of one product and gives them to the chain stage when the query completes.
 */
final class MapInfoHandler$MapMetadataQuery extends MapInfoHandler$MapInfoQuery {
    private final List<MapArea> areas = new ArrayList<>();
    private final MapSelectionManager$MapAreaCallback callback;

    MapInfoHandler$MapMetadataQuery(final MapInfoHandler handler, final int requestId, final int productId,
            final MapSelectionManager$MapAreaCallback listener) {
        // query type 5: map metadata regions
        super(handler, requestId, (short) 5, MapInfoHandler$MAP_METADATA_REGIONS_QUERY.getQuery());
        callback = listener;
        // Limits rows to the given product id.
        final WhereStringBuilder stringBuilder = new WhereStringBuilder();
        stringBuilder.addCondition(MapInfoHandler$MAP_METADATA_REGIONS_QUERY.PRODUCT_ID.getName(),
                WhereStringBuilder$Comparison.EQUAL, productId);
        setWhereClause(stringBuilder.toString());
    }

    @Override
    final void processRow(final iCommonAttributeTypes$TiCommonAttribute[] row) {
        final MapArea area = MapInfoHandler.buildMapAreaFromRow(row);
        areas.add(area);
    }

    @Override
    final void notifyComplete() {
        callback.mapAreas(areas);
    }

    /**
     * A failed query still calls mapAreas with the areas collected so far, so the stage's pending
     * count drops for this product.
     */
    @Override
    final void notifyFailure() {
        // failures hand the collected areas to the callback so the chain can proceed
        callback.mapAreas(areas);
    }
}
