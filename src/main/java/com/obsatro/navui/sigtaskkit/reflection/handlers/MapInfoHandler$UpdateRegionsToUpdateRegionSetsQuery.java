/*
 * Asks which update regions belong to one region set by filtering the link table on the set's
 * product id and region set id. It collects the region id from each row and reports the set with
 * those ids to the listener. On failure the listener still receives the set with an empty id list,
 * which the waiting stage counts like any other reply.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes$TiCommonAttribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MapInfoHandler$UpdateRegionsToUpdateRegionSetsQuery extends MapInfoHandler$MapInfoQuery {

    private final List<Integer> regionIds = new ArrayList<>();
    private final MapInfoHandler$UpdateRegionSetContentsListener listener;
    private final SigMapRegionSet regionSet;

    public MapInfoHandler$UpdateRegionsToUpdateRegionSetsQuery(final MapInfoHandler handler, final long requestId, final SigMapRegionSet regionSet,
            final MapInfoHandler$UpdateRegionSetContentsListener listener) {
        // query type 4: update regions of an update region set
        super(handler, requestId, (short) 4, MapInfoHandler$MAP_INFO_UPDATE_REGIONS_TO_UPDATE_REGION_SETS_QUERY.getQuery());
        this.listener = listener;
        this.regionSet = regionSet;
        final WhereStringBuilder stringBuilder = new WhereStringBuilder();
        // The two conditions are joined with AND, so only rows of this set within this product
        // match.
        stringBuilder.addCondition(MapInfoHandler$MAP_INFO_UPDATE_REGIONS_TO_UPDATE_REGION_SETS_QUERY.PRODUCT_ID.getName(),
                WhereStringBuilder$Comparison.EQUAL, regionSet.getProductId());
        stringBuilder.addCondition(MapInfoHandler$MAP_INFO_UPDATE_REGIONS_TO_UPDATE_REGION_SETS_QUERY.UPDATE_REGION_SET_ID.getName(),
                WhereStringBuilder$Comparison.EQUAL, regionSet.getUpdateRegionSetId(), WhereStringBuilder$Operator.AND);
        this.setWhereClause(stringBuilder.toString());
    }

    @Override
    final void processRow(final iCommonAttributeTypes$TiCommonAttribute[] row) {
        try {
            // Cells are read at the enum ordinals, matching the column order of the requested
            // string; only the region id is stored.
            final int regionSetId = MapInfoHandler.getIntAttribute(row[MapInfoHandler$MAP_INFO_UPDATE_REGIONS_TO_UPDATE_REGION_SETS_QUERY.UPDATE_REGION_SET_ID.ordinal()]);
            final int productId = MapInfoHandler.getIntAttribute(row[MapInfoHandler$MAP_INFO_UPDATE_REGIONS_TO_UPDATE_REGION_SETS_QUERY.PRODUCT_ID.ordinal()]);
            final int regionId = MapInfoHandler.getIntAttribute(row[MapInfoHandler$MAP_INFO_UPDATE_REGIONS_TO_UPDATE_REGION_SETS_QUERY.UPDATE_REGION_ID.ordinal()]);
            if (Log.infoEnabled) {
                new StringBuilder("updateRegionSetId: ").append(regionSetId).append(", productId: ").append(productId)
                        .append(", updateRegionId: ").append(regionId);
            }
            regionIds.add(regionId);
        } catch ( final ReflectionBadParameterException ex) {
            // A bad cell ends parsing with a TaskException thrown out of processRow and so out of
            // the handler's Result.
            throw new TaskException("Error in parsing map region set");
        }
    }

    @Override
    final void notifyComplete() {
        // Passes this query's own id list, which the stage puts into a new SigMapRegionSet.
        listener.onUpdateRegionSetContents(regionSet, regionIds);
    }

    @Override
    final void notifyFailure() {
        listener.onUpdateRegionSetContents(regionSet, Collections.<Integer> emptyList());
    }
}
